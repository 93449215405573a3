/*
 * Base for video list rows that inflate their own layout and join visibility-based autoplay.
 * createView sizes the cover and player areas from the screen width, and the static
 * visibilityPercents gives the measure that replay items use as well.
 */
package com.cn.galvatro.livevideo.adapter.VideoPlayList;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.livevideo.R;
import com.volokh.danylo.video_player_manager.manager.VideoItem;
import com.volokh.danylo.visibility_utils.items.ListItem;

/**
 * 可自动播放的视频列表项：创建自己的行视图，并按可见比例参与自动播放
 */
public abstract class BaseVideoItem extends BaseModel implements VideoItem, ListItem {
    private static final long serialVersionUID = 1L;

    /**
     * 创建行视图，封面区域宽高比 12:10
     */
    public View createView(ViewGroup parent, int screenWidth) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_player, parent, false);
        View cover = view.findViewById(R.id.cover);
        // Height is 10/12 of the width with integer division: a width of 1080 gives 900, and the
        // player below gets the same height.
        cover.getLayoutParams().height = screenWidth * 10 / 12;
        view.findViewById(R.id.player).getLayoutParams().height = screenWidth * 10 / 12;
        return view;
    }

    @Override
    public int getVisibilityPercents(View view) {
        return visibilityPercents(view);
    }

    /**
     * @return 该项在屏幕上可见部分的高度百分比（回看列表的项也用它）
     */
    public static int visibilityPercents(View view) {
        Rect rect = new Rect();
        int height = view.getHeight();
        // A view with no height yet, or with nothing on screen, counts as 0%, and this also keeps
        // the division below from dividing by zero.
        if (height <= 0 || !view.getLocalVisibleRect(rect)) {
            return 0;
        }
        // The result is the integer percent of the height on screen, rounded down: 450 of 900
        // pixels visible gives 50.
        return rect.height() * 100 / height;
    }
}
