// Stand-in for the volokh video-player-manager library's MetaData: marks what identifies the item a player plays for.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
