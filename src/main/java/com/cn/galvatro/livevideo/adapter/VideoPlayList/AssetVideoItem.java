/*
 * Holds one replay video's display data and drives its playback inside a scrolling list. The
 * adapter fills the row through update. Before any activation, the adapter must inject the Context
 * and VideoPlayerManager with setmContext and setmVideoPlayerManager, because setActive,
 * deactivate and the network check read those fields. When the list marks a row active, setActive
 * finds the row's VideoViewHolder in the view tag and starts this item's video URL in that
 * holder's player. deactivate stops whatever the shared manager is playing.
 */
package com.cn.galvatro.livevideo.adapter.VideoPlayList;

import android.content.Context;
import android.view.View;

import com.cn.galvatro.library.http.HttpUtils;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class AssetVideoItem extends BaseVideoItem {
    private static final boolean SHOW_LOGS = true;
    private static final String TAG = AssetVideoItem.class.getSimpleName();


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
     * Starts null like replayId, while the counters default to 0; the adapter unboxes liveState
     * when binding, so it must be set before the row is bound.
     */
    private Integer liveState;
    /**
     * Shared player manager injected by the adapter; it must be set before setActive or deactivate
     * run, since both pass it straight to the playback calls.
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

    /**
     * Writes only the title and cover image, and it reads them from the passed item rather than
     * from this object. The adapter passes the same object as both receiver and argument, and it
     * fills the remaining row fields itself.
     */
    public void update(VideoViewHolder viewHolder, final AssetVideoItem assetVideoItem, ImageBindUtil imageBindUtil) {
        viewHolder.mTitle.setText(assetVideoItem.getReplayName());
        viewHolder.mCover.setVisibility(View.VISIBLE);
        imageBindUtil.setImageBind(assetVideoItem.getPreviewImg(),viewHolder.mCover, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
        //WiFi 下直接播放，蜂窝网络下看是否限制了 3G/4G 播放
        if(HttpUtils.isNetworkAvailable(mContext) && HttpUtils.isWifiConnected(mContext)){
            videoPlayerManager.playNewVideo(currentItemMetaData, player, getVideoUrl());
        }else{
            // Reached when there is no network or the connection is not Wi-Fi. Playback starts
            // only if the application's limit3g4g flag is false; otherwise the method returns
            // without playing anything.
            if(!getMyApplication().limit3g4g){
                //允许播放
                videoPlayerManager.playNewVideo(currentItemMetaData, player, getVideoUrl());
            }
        }
    }

    @Override
    public void stopPlayback(VideoPlayerManager videoPlayerManager) {
        // Stops whatever the manager is currently playing, regardless of which item started it.
        videoPlayerManager.stopAnyPlayback();
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        // The holder comes from the view tag, which the adapter sets in onCreateViewHolder. The
        // metadata pairs the row position with its view for the manager.
        VideoViewHolder viewHolder = (VideoViewHolder) newActiveView.getTag();
        SsamLog.d("SingleListViewItemActiveCalculator", "newActiveViewPosition=" + newActiveViewPosition);
        playNewVideo(new CurrentItemMetaData(newActiveViewPosition, newActiveView), viewHolder.mPlayer, mVideoPlayerManager);
    }

    @Override
    public void deactivate(View currentView, int position) {
        stopPlayback(mVideoPlayerManager);
    }

    /**
     * Needed by playNewVideo for the network checks and by getMyApplication; it stays null until
     * setmContext is called.
     */
    private Context mContext;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Serialization version for this item class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Casts the application context to MyApplication so that playNewVideo can read its limit3g4g
     * flag; mContext must already be set.
     */
    protected MyApplication getMyApplication() {
        return (MyApplication) mContext.getApplicationContext();
    }

}
