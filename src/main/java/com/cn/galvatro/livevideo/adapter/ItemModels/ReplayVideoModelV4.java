/*
 * Replay-video list item extending BaseReplayVideoModel, holding the fields shown for a replay
 * plus playback hooks called with a row view and its position. Most Integer setters ignore null so
 * the field keeps its current value, starting from its 0 default, while the String and boolean
 * setters assign as given. playNewVideo and stopPlayback read the view's tag and forward it with
 * this model's replayId, plus videoUrl when starting, to the inherited videoPlay field, doing
 * nothing if that field is null.
 */
package com.cn.galvatro.livevideo.adapter.ItemModels;

import android.view.View;

/**
 * 回播视频
 */
public class ReplayVideoModelV4 extends BaseReplayVideoModel {

    /**
     * nickName and headPicture start empty rather than null and have no setters here, so they are
     * written directly.
     */
    public String nickName = "";//用户呢称
    public String headPicture = "";//头像

    /**
     * Defaults to 0, and setReplayId ignores null, so the playback hooks pass a non-null id unless
     * this public field is written null directly.
     */
    public Integer replayId = 0;
    /**
     * Separate from anchorId though both are labelled anchor ID; each has its own setter and
     * nothing here keeps them equal.
     */
    public Integer iconId = 0;//主播ID
    public String iconName;//主播呢称
    public String iconImg;//主播头像

    public String replayName;//回播名称
    public String previewImg;//视频封面
    /**
     * Primitive int, so setVideoLength has no null check, unlike the Integer setters.
     */
    public int videoLength = 0;//视频时长
    public Integer anchorId = 0;//主播ID
    public Integer playCount = 0;//观看次数
    public Integer viewerCount = 0;//观看人数
    /**
     * The 0 default is neither of the two listed states, so an item never given a state reads as
     * neither live nor replay.
     */
    public Integer liveState = 0;//直播状态 88直播中 99 回播
    public String chatId;//聊天组ID
    public String videoUrl;//视频地址
    /**
     * Has no default, so it stays null until setStartTime receives a non-null value.
     */
    public Long startTime;//直播开始时间
    /**
     * Kept apart from likeCount; setCount and setLikeCount update independently and nothing here
     * keeps them in step.
     */
    public Integer count = 0;//点赞按钮上的数字
    public Integer likeCount = 0;//点赞个数
    public Integer collectCount = 0;//收藏个数
    /**
     * setLikeState does not check the range, so any non-null value, not just 0 or 1, is stored.
     */
    public Integer likeState = 0;//点赞状态 0 未点赞 1 已点赞
    /**
     * Primitive, defaulting to false; fanState below works the same way.
     */
    public boolean collectState; //是否收藏
    public boolean fanState;//关注主播
    public Integer replayType = 0;//回放状态
    public Integer messageCount = 0;//文字消息个数
    public Integer shareCount = 0;//分享个数


    /**
     * Null is ignored rather than stored: after setReplayId(5), a call to setReplayId(null) leaves
     * 5.
     */
    public void setReplayId(Integer replayId) {
        if (replayId != null) {
            this.replayId = replayId;
        }
    }

    public void setIconId(Integer iconId) {
        if (iconId != null) {
            this.iconId = iconId;
        }
    }

    /**
     * Unlike the Integer setters, the String setters store null as given.
     */
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    /********
     * @param videoLength 视频时长
     */
    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    /********
     * @param anchorId 主播ID
     */
    public void setAnchorId(Integer anchorId) {
        if (anchorId != null) {
            this.anchorId = anchorId;
        }
    }

    /********
     * @param playCount 观看次数
     */
    public void setPlayCount(Integer playCount) {
        if (playCount != null) {
            this.playCount = playCount;
        }
    }

    /*********
     * @param viewerCount 观看人数
     */
    public void setViewerCount(Integer viewerCount) {
        if (viewerCount != null) {
            this.viewerCount = viewerCount;
        }
    }


    /**
     * Null keeps the previous state: a model set to 88 stays 88 if a later update passes null.
     */
    public void setLiveState(Integer liveState) {
        if (liveState != null) {
            this.liveState = liveState;
        }
    }

    /********
     * @param chatId 聊天组ID
     */
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }


    /********
     * @param videoUrl 回播地址
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /********
     * @param startTime 直播开始时间
     */
    public void setStartTime(Long startTime) {
        // A null argument leaves the previous value, which is null until a real value arrives.
        if (startTime != null) {
            this.startTime = startTime;
        }
    }


    /*********
     * @param count 点赞按钮上的数字
     */
    public void setCount(Integer count) {
        if (count != null) {
            this.count = count;
        }
    }


    /**********
     * @param likeCount 点赞个数
     */
    public void setLikeCount(Integer likeCount) {
        if (likeCount != null) {
            this.likeCount = likeCount;
        }
    }

    /*********
     * @param collectCount 收藏个数
     */
    public void setCollectCount(Integer collectCount) {
        if (collectCount != null) {
            this.collectCount = collectCount;
        }
    }

    /**********
     * @param likeState 点赞状态 0 未点赞 1 已点赞
     */
    public void setLikeState(Integer likeState) {
        // Same null-skip rule: passing null keeps the current like state.
        if (likeState != null) {
            this.likeState = likeState;
        }
    }

    /****
     * @param fanState 关注状态
     */
    public void setFanState(boolean fanState) {
        this.fanState = fanState;
    }

    /****
     * @param collectState 收藏状态
     */
    public void setCollectState(boolean collectState) {
        this.collectState = collectState;
    }

    /**
     * Same null-skip rule; replayType keeps 0 until a non-null value arrives.
     */
    public void setReplayType(Integer replayType) {
        if (replayType != null) {
            this.replayType = replayType;
        }
    }

    public void setMessageCount(Integer messageCount) {
        if (messageCount != null) {
            this.messageCount = messageCount;
        }
    }

    public void setShareCount(Integer shareCount) {
        if (shareCount != null) {
            this.shareCount = shareCount;
        }
    }


    @Override
    public void playNewVideo(View newActiveView, int newActiveViewPosition) {
        // The view's tag is the holder of the adapter that bound this row (ReplayVideoPlayAdapter or
        // PlaybackAdapter); it goes to that adapter's callback as it is.
        Object viewHolder = newActiveView.getTag();
        // videoPlay is inherited from BaseReplayVideoModel; without it this call does nothing.
        if (videoPlay != null ) {
            videoPlay.playNewVideo(newActiveViewPosition, replayId, videoUrl, viewHolder);
        }
    }

    /**
     * Unlike playNewVideo, videoUrl is not passed: only the position, replayId and the view's tag.
     */
    @Override
    public void stopPlayback(View currentView, int position) {
        // Same holder as in playNewVideo; nothing is stopped when videoPlay is null.
        Object viewHolder = currentView.getTag();
        if (videoPlay != null) {
            videoPlay.stopPlayback(position, replayId, viewHolder);
        }
    }

    /**
     * Labels itself VideoInfoModel rather than the class name, and prints all fields declared here
     * but nothing inherited, including videoPlay.
     */
    @Override
    public String toString() {
        return "VideoInfoModel{" +
                "nickName='" + nickName + '\'' +
                ", headPicture='" + headPicture + '\'' +
                ", replayId=" + replayId +
                ", iconId=" + iconId +
                ", iconName='" + iconName + '\'' +
                ", iconImg='" + iconImg + '\'' +
                ", replayName='" + replayName + '\'' +
                ", previewImg='" + previewImg + '\'' +
                ", videoLength=" + videoLength +
                ", anchorId=" + anchorId +
                ", playCount=" + playCount +
                ", viewerCount=" + viewerCount +
                ", liveState=" + liveState +
                ", chatId='" + chatId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", startTime=" + startTime +
                ", count=" + count +
                ", likeCount=" + likeCount +
                ", collectCount=" + collectCount +
                ", likeState=" + likeState +
                ", collectState=" + collectState +
                ", fanState=" + fanState +
                ", replayType=" + replayType +
                ", messageCount=" + messageCount +
                ", shareCount=" + shareCount +
                '}';
    }
}
