/*
 * Callback with four hooks: two take ids (one also a position), two take a CelebShareEB sharing
 * payload.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;

public interface StarHomeCallBack {

    void fenStar(int position, int starId);

    void videoPlay(int id);

    void shareStar(CelebShareEB share);

    void shareVideo(CelebShareEB share);
}
