// Stand-in for the volokh video-player-manager library's SingleVideoPlayerManager: keeps track of the one item playing; opens no media.
package com.volokh.danylo.video_player_manager.manager;

import android.text.TextUtils;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * At most one item plays at a time. Nothing is decoded or shown: "playing" means the manager
 * remembers the item, view and url, and the view keeps the url. Starting a different item stops
 * the one before and calls onPlayerItemChanged; asking again for the item already playing does
 * nothing.
 */
public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {

    private final PlayerItemChangeListener playerItemChangeListener;
    private MetaData currentItemMetaData;
    private VideoPlayerView currentPlayerView;
    private String currentVideoUrl;

    public SingleVideoPlayerManager(PlayerItemChangeListener playerItemChangeListener) {
        this.playerItemChangeListener = playerItemChangeListener;
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl) {
        if (currentItemMetaData != null && currentItemMetaData.equals(this.currentItemMetaData)
                && videoPlayerView == currentPlayerView && TextUtils.equals(videoUrl, currentVideoUrl)) {
            return;
        }
        stopAnyPlayback();
        this.currentItemMetaData = currentItemMetaData;
        currentPlayerView = videoPlayerView;
        currentVideoUrl = videoUrl;
        if (videoPlayerView != null) {
            videoPlayerView.setVideoUrl(videoUrl);
        }
        if (playerItemChangeListener != null) {
            playerItemChangeListener.onPlayerItemChanged(currentItemMetaData);
        }
    }

    @Override
    public void stopAnyPlayback() {
        if (currentPlayerView != null) {
            currentPlayerView.setVideoUrl(null);
        }
        currentItemMetaData = null;
        currentPlayerView = null;
        currentVideoUrl = null;
    }

    /**
     * There is no media player to reset, so this is the same as stopAnyPlayback().
     */
    @Override
    public void resetMediaPlayer() {
        stopAnyPlayback();
    }
}
