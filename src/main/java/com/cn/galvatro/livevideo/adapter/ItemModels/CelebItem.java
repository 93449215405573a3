/*
 * Data holder for one item of the celebrity list, extending SectionedModel, with replay, anchor,
 * counter and state fields exposed through getters and mostly matching setters. Several Integer
 * counters start at 0, so their getters return 0 rather than null before a setter runs, while
 * replayId and liveState start null. startTime, tags and collectState have getters but no setters
 * in this class, and startTime is also a public field.
 */
package com.cn.galvatro.livevideo.adapter.ItemModels;

import com.cn.galvatro.livevideo.model.SectionedModel;

/**
 * 明星界面Item  model
 */
public class CelebItem extends SectionedModel {
    /**
     * Version id used by Java serialization; changing it makes instances serialized under the old
     * value unreadable.
     */
    private static final long serialVersionUID = 1L;
    //回放ID
    private Integer replayId;
    //收藏ID
    private Integer collectId = 0;
    //直播状态
    private Integer liveState;
    //回放预览图
    private String previewImg;
    //播放视频地址
    private String videoUrl;
    //回放名称
    private String replayName;
    //回放时长
    private Integer videoLength = 0;
    //回放播放次数
    private Integer playCount = 0;
    //主播id
    private Integer iconId = 0;
    //主播名称
    private String iconName;
    //主播图片
    private String iconImg;
    //粉丝
    private boolean fanState;
    //收藏个数
    private Integer collectCount = 0;
    //文字消息个数
    private Integer messageCount = 0;
    //开始时间（预告）
    public String startTime;
    //标签
    private String tags;
    //是否已收藏
    private boolean collectState;

    public String getStartTime() {
        return startTime;
    }

    public String getTags() {
        return tags;
    }

    public boolean isCollectState() {
        return collectState;
    }

    public Integer getReplayId() {
        return replayId;
    }

    /**
     * Stores null as given, which puts the field back to its initial null.
     */
    public void setReplayId(Integer replayId) {
        this.replayId = replayId;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public String getReplayName() {
        return replayName;
    }

    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    public Integer getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(Integer videoLength) {
        this.videoLength = videoLength;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    /**
     * Returns the same field as isFanState further down.
     */
    public boolean getFanState() {
        return fanState;
    }

    public void setFanState(boolean fanState) {
        this.fanState = fanState;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    /**
     * Takes an Integer, so passing null replaces the 0 default with null and a later unboxing
     * would throw.
     */
    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }

    public Integer getCollectId() {
        return collectId;
    }

    public void setCollectId(Integer collectId) {
        this.collectId = collectId;
    }


    public Integer getLiveState() {
        return liveState;
    }

    public void setLiveState(Integer liveState) {
        this.liveState = liveState;
    }

    public boolean isFanState() {
        return fanState;
    }

    /**
     * Lists display fields only: replayId, collectId, liveState, startTime, tags and collectState
     * are left out, and nothing from SectionedModel is printed.
     */
    @Override
    public String toString() {
        return "CelebItem{" +
                "previewImg='" + previewImg + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", replayName='" + replayName + '\'' +
                ", videoLength=" + videoLength +
                ", playCount=" + playCount +
                ", iconId=" + iconId +
                ", iconName='" + iconName + '\'' +
                ", iconImg='" + iconImg + '\'' +
                ", fanState=" + fanState +
                ", collectCount=" + collectCount +
                ", messageCount=" + messageCount +
                '}';
    }
}
