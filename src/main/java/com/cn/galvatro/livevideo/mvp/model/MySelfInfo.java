/*
 * Holds the user's own live-session state in one eagerly created instance: identity, the profile
 * shown in the room, room number, host or audience role, and how the chat was joined. It also
 * keeps flags for group creation, favourite state and video type. EnterLiveHelper names its chat
 * group after getMyRoomNum, so the room number must be set before createLive is called.
 */
package com.cn.galvatro.livevideo.mvp.model;

/**
 * 自己在直播中的信息：身份、房间号与直播资料
 */
public class MySelfInfo {
    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static MySelfInfo ourInstance = new MySelfInfo();

    private String id;
    private String nickName;
    private String avatar;
    private String videoName;
    private String startTime;
    /**
     * Stays 0 until setMyRoomNum is called.
     */
    private int myRoomNum;
    /** 1 主播, 0 观众 */
    private int idStatus;
    /** true 主动加入群聊 */
    private boolean joinRoomWay;
    private boolean createGroupId;
    private boolean collectState;
    private int videoType;

    public static MySelfInfo getInstance() {
        return ourInstance;
    }

    private MySelfInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public void setCreateGroupId(boolean createGroupId) {
        this.createGroupId = createGroupId;
    }

    public void setCollectState(boolean collectState) {
        this.collectState = collectState;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
