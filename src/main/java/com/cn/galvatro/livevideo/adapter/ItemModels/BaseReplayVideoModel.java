/*
 * Base for replay list items that take part in visibility-driven autoplay. The visibility utility
 * asks each item for its visible percentage, which comes from BaseVideoItem.visibilityPercents,
 * and then calls setActive or deactivate. These two forward to the subclass's playNewVideo and
 * stopPlayback.
 */
package com.cn.galvatro.livevideo.adapter.ItemModels;

import android.view.View;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.ReplayVideoPlayStateCallBack;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.BaseVideoItem;
import com.volokh.danylo.visibility_utils.items.ListItem;

/**
 * 回放播放列表的 Item model：列表滚动停下时，可见比例最大的一项开始播放
 */
public abstract class BaseReplayVideoModel extends BaseModel implements ListItem {
    private static final long serialVersionUID = 1L;

    //播放状态回调，由列表适配器在绑定时设置
    protected transient ReplayVideoPlayStateCallBack videoPlay;

    public void setVideoPlayCallBack(ReplayVideoPlayStateCallBack videoPlay) {
        this.videoPlay = videoPlay;
    }

    /**
     * @return 该项在屏幕上可见部分的高度百分比
     */
    @Override
    public int getVisibilityPercents(View view) {
        return BaseVideoItem.visibilityPercents(view);
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        // Activation always starts playback for the given view and position; there is no separate
        // active state kept here.
        playNewVideo(newActiveView, newActiveViewPosition);
    }

    @Override
    public void deactivate(View currentView, int position) {
        stopPlayback(currentView, position);
    }

    public abstract void playNewVideo(View newActiveView, int newActiveViewPosition);

    public abstract void stopPlayback(View currentView, int position);
}
