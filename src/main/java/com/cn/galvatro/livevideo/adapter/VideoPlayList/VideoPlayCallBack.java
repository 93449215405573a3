/*
 * Contract for reporting a video item's share, star-icon and play actions to a listener.
 */
package com.cn.galvatro.livevideo.adapter.VideoPlayList;

import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;

public interface VideoPlayCallBack {
    void shareVideo(CelebShareEB celebShareEB);
    void iconStar(AssetVideoItem model);
    void playPideo(AssetVideoItem model);
}
