// Stand-in for the volokh video-player-manager library's VideoPlayerManager: starts and stops the one video a list plays.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public interface VideoPlayerManager<T extends MetaData> {

    void playNewVideo(T currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl);

    void stopAnyPlayback();

    void resetMediaPlayer();
}
