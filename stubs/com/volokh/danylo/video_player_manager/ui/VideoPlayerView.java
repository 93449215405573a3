// Stand-in for the volokh video-player-manager library's VideoPlayerView: an empty frame that only keeps the url it was asked to play.
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows nothing and plays nothing: SingleVideoPlayerManager sets the url it would play here, and
 * clears it (null) when playback stops.
 */
public class VideoPlayerView extends FrameLayout {

    private String videoUrl;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
