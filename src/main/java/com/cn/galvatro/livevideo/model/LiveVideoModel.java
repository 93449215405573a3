/*
 * Public-field data holder for a video entry. Its setters guard the boxed fields: videoLength,
 * startTime, count and replayType keep their defaults of 0 when given null, while the String and
 * int setters assign directly. Every field is public, so callers can also read or overwrite any
 * field without a setter, which bypasses the null guards.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;

public class LiveVideoModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    public int replayId;
    public int iconId;
    public int liveState;
    public String replayName = "";
    public String previewImg = "";
    public Integer videoLength = 0;
    /**
     * The lowercase l suffix makes 0l a long literal, which is auto-boxed to a Long. The field
     * therefore holds 0 rather than null until it is assigned.
     */
    public Long startTime = 0l;
    public String nickName = "";
    public String headPicture = "";
    public Integer count = 0;
    public Integer replayType = 0;


    public void setReplayId(int replayId) {
        this.replayId = replayId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Unlike the guarded boxed setters, a null name here replaces the empty-string default.
     */
    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public void setVideoLength(Integer videoLength) {
        if (videoLength != null) {
            this.videoLength = videoLength;
        }
    }

    /**
     * A null argument is ignored, so an entry with no start time still reports 0.
     */
    public void setStartTime(Long startTime) {

        if (startTime != null) {
            this.startTime = startTime;
        }
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setCount(Integer count) {
        if (count != null) {
            this.count = count;
        }
    }

    public void setReplayType(Integer replayType) {
        if (replayType != null) {
            this.replayType = replayType;
        }
    }

    @Override
    public String toString() {
        return "LiveVideoModel{" +
                "replayId=" + replayId +
                ", replayName='" + replayName + '\'' +
                ", previewImg='" + previewImg + '\'' +
                ", videoLength=" + videoLength +
                ", startTime=" + startTime +
                ", liveState=" + liveState +
                ", nickName='" + nickName + '\'' +
                ", headPicture='" + headPicture + '\'' +
                ", count=" + count +
                ", replayType=" + replayType +
                '}';
    }
}
