/*
 * Holds the same replay fields as AssetVideoItem and plays its video when its row becomes active
 * in the list, but it starts playback with no network or data-limit check. Callers must set the
 * VideoPlayerManager through setmVideoPlayerManager before setActive or deactivate, because both
 * pass that field directly to the manager calls. No Context is kept. update fills a holder from a
 * separately passed AssetVideoItem rather than from this item's own fields.
 */
package com.cn.galvatro.livevideo.adapter.VideoPlayList;

import android.view.View;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * 明星Item
 *
 */
public class CelebItems extends BaseVideoItem {

    /**
     * Fields mirror those of AssetVideoItem one for one.
     */
    private Integer replayId;
    private String previewImg;
    private String videoUrl;
    private String replayName;
    private Integer videoLength=0;
    private Integer playCount=0;
    private Integer iconId=0;
    private String iconName;
    private String iconImg;
    private boolean fanState;
    private Integer collectCount=0;
    private Integer messageCount=0;
    private Integer collectId=0;
    /**
     * Starts null like replayId; the counter fields default to 0.
     */
    private Integer liveState;
    /**
     * Set only through setmVideoPlayerManager; setActive and deactivate read it directly.
     */
    private VideoPlayerManager<MetaData> mVideoPlayerManager;

    public VideoPlayerManager<MetaData> getmVideoPlayerManager() {
        return mVideoPlayerManager;
    }

    public void setmVideoPlayerManager(VideoPlayerManager<MetaData> mVideoPlayerManager) {
        this.mVideoPlayerManager = mVideoPlayerManager;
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

    public boolean getFanState() {
        return fanState;
    }

    public void setFanState(boolean fanState) {
        this.fanState = fanState;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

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

    @Override
    public String toString() {
        // Debug text covering the display fields; replayId, collectId and liveState are left out.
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

    /**
     * Sets the title and cover from the argument, not from this object, and makes the cover
     * visible. The image loads through the given ImageBindUtil with the imageOptions_12_10
     * options.
     */
    public void update(VideoViewHolder viewHolder, final AssetVideoItem assetVideoItem, ImageBindUtil imageBindUtil) {
        viewHolder.mTitle.setText(assetVideoItem.getReplayName());
        viewHolder.mCover.setVisibility(View.VISIBLE);
        imageBindUtil.setImageBind(assetVideoItem.getPreviewImg(),viewHolder.mCover, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
        // Plays unconditionally, unlike AssetVideoItem, which checks Wi-Fi and the limit3g4g
        // setting first.
        videoPlayerManager.playNewVideo(currentItemMetaData, player, getVideoUrl());
    }

    @Override
    public void stopPlayback(VideoPlayerManager videoPlayerManager) {
        // Stops any current playback in the manager, whichever item started it.
        videoPlayerManager.stopAnyPlayback();
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        // Expects the view's tag to hold its VideoViewHolder, as the adapter sets when it creates
        // rows. The metadata pairs the row position with its view.
        VideoViewHolder viewHolder = (VideoViewHolder) newActiveView.getTag();
        playNewVideo(new CurrentItemMetaData(newActiveViewPosition, newActiveView), viewHolder.mPlayer, mVideoPlayerManager);
    }

    @Override
    public void deactivate(View currentView, int position) {
        // Ignores the view and position and stops the manager's current playback.
        stopPlayback(mVideoPlayerManager);
    }


    /**
     * Serialization version for this item class.
     */
    private static final long serialVersionUID = 1L;



}
