/*
 * Data holder, through BaseModel, with private fields and getter/setter pairs for a video entry's
 * start time, replay id, preview image, live state and name. Every setter stores exactly what it
 * is given, null included. Only the two Integer fields have a starting value, which is 0.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;

public class CollectionVideoModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    private Long startTime;
    /**
     * Starts at 0, so getReplayId returns 0 rather than null until a setter runs. Passing null to
     * setReplayId does replace it with null.
     */
    private Integer replayId = 0;
    private String previewImg;
    private Integer liveState = 0;
    private String replayName;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Integer getReplayId() {
        return replayId;
    }

    public void setReplayId(Integer replayId) {
        this.replayId = replayId;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public Integer getLiveState() {
        return liveState;
    }

    public void setLiveState(Integer liveState) {
        this.liveState = liveState;
    }

    public String getReplayName() {
        return replayName;
    }

    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null name prints as 'null' and an empty
        // one as ''.
        return "CollectionVideoModel{" +
                "startTime=" + startTime +
                ", replayId=" + replayId +
                ", previewImg='" + previewImg + '\'' +
                ", liveState=" + liveState +
                ", replayName='" + replayName + '\'' +
                '}';
    }
}
