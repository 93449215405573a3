/*
 * Plain holder for one chat message element together with its sender, ownership and delivery data.
 * The fields are filled through setters, and the class has no behavior of its own.
 */
package com.cn.galvatro.library.tencent.avsdk;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessageStatus;

/**
 * 聊天列表的一条消息 (one element of a received or sent message, see AVRoomUtil)
 */
public class ChatEntity {
    /**
     * ChatMsgListAdapter shows this element's text only when it is a TIMTextElem; other element
     * kinds appear with empty text.
     */
    private TIMElem elem;
    /**
     * Picks the sender color in the chat list.
     */
    private boolean isSelf;
    private String senderName;
    private TIMMessageStatus status;
    private long time;
    private TIMConversationType type;

    public TIMElem getElem() {
        return elem;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }
}
