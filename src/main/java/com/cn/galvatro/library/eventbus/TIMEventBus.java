/*
 * Carries one event in one of two shapes. One is a result code tagged with a TIMType. The other is
 * a chat event tagged with an AvRoomChatType that holds either a ChatEntity or a custom string.
 * Each constructor fills only its own shape's fields, so the other getters return the initial
 * values: 0, false, null, AVRoomType_create or AvRoomChatType_Receive_msg.
 */
package com.cn.galvatro.library.eventbus;

import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.tencent.avsdk.ChatEntity;

public class TIMEventBus {
    private int result;
    private TIMType type = TIMType.AVRoomType_create;
    private AvRoomChatType chatType=AvRoomChatType.AvRoomChatType_Receive_msg;
    private ChatEntity entity;
    private String customMsg;
    private boolean isOk;
    public enum TIMType {
        AVRoomType_create,
        AVRoomType_enter,
        AVRoomType_enter_error,
        AVRoomType_surface_created,
        AVRoomType_exit,
        AVRoomType_show_video_member_info,
        AVRoomType_enable_camera_complete,
        AVRoomType_enable_external_capture_complete,
        AVRoomType_switch_camera_complete,
    }

    public TIMEventBus(int result, TIMType type) {
        this.result = result;
        // isOk becomes true for any result of 0 or above: result 0 gives true, while result -1 or
        // -5 leaves it false.
        if(-1<result){
            isOk=true;
        }
        this.type = type;

    }
    public TIMEventBus(int result, boolean enable, TIMType type) {
        this.result = result;
        if(-1<result){
            isOk=true;
        }
        this.type = type;
    }
    /**
     * Chat constructors leave result at 0, type at AVRoomType_create and isOk false.
     */
    public TIMEventBus(ChatEntity entity, AvRoomChatType type) {
        this.entity=entity;
        this.chatType = type;
    }
    public TIMEventBus(String customMsg, AvRoomChatType type) {
        this.customMsg=customMsg;
        this.chatType = type;
    }

    public int getResult() {
        return result;
    }
    public String getCustomMsg() {
        return customMsg;
    }

    public ChatEntity getChatEntity() {
        return entity;
    }
    public AvRoomChatType getAvRoomChatType() {
        return this.chatType;
    }

    public TIMType getAVRoomType() {
        return this.type;
    }

    public boolean isOk() {
        return this.isOk;
    }
}
