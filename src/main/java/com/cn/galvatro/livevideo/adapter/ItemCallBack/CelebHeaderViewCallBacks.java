/*
 * Same single-method shape as CelebHeaderViewCallBack, but it receives a VideoViewHolder instead.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

import com.cn.galvatro.livevideo.adapter.VideoPlayList.VideoViewHolder;

public interface CelebHeaderViewCallBacks {
    void headerView(VideoViewHolder headViewHolder);
}
