/*
 * Asks a listener to start or stop a row's video, passing that row's holder.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

public interface ReplayVideoPlayStateCallBack<V> {
    public void playNewVideo(int position, Integer videoId, String url, V holder);

    public void stopPlayback(int position, Integer videoId, V holder);
}
