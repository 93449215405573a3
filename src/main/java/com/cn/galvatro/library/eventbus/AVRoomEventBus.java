/*
 * Carries one room event as a result code plus an AVRoomType that says which event it is.
 * Depending on the constructor, it also holds a camera id or an enable flag. A receiver checks the
 * type first to know which extra value means anything.
 */
package com.cn.galvatro.library.eventbus;

public class AVRoomEventBus {
    private int result;
    private int cameraId;
    private AVRoomType type = AVRoomType.AVRoomType_create;
    private boolean enable;

    public enum AVRoomType {
        AVRoomType_create_room_num,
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

    public AVRoomEventBus(int result, int cameraId, AVRoomType type) {
        this.result = result;
        this.type = type;
        this.cameraId = cameraId;
    }

    /**
     * Leaves cameraId at 0 and enable at false, so those getters return these defaults for events
     * built this way.
     */
    public AVRoomEventBus(int result, AVRoomType type) {
        this.result = result;
        this.type = type;
    }

    /**
     * cameraId stays 0 here, and this is the only constructor that sets enable.
     */
    public AVRoomEventBus(int result, boolean enable, AVRoomType type) {
        this.result = result;
        this.type = type;
        this.enable = enable;
    }

    public int getResult() {
        return result;
    }

    public int getCameraId() {
        return cameraId;
    }

    public AVRoomType getAVRoomType() {
        return this.type;
    }

    public boolean isEnable() {
        return this.enable;
    }
}
