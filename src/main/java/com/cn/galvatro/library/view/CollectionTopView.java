/*
 * Shows three VideoDetailTabView tabs (live, playback and pre-sowing), each with its own click
 * listener that passes a fixed position to update. update reports the position to the optional
 * VideoListTopTabListener before recoloring, so a click on the tab that is already selected is
 * still reported. init selects no tab itself.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.library.R;

public class CollectionTopView extends RelativeLayout {
    private VideoDetailTabView tab_pre_sowing, tab_live, tab_playback;
    private VideoListTopTabListener                 listener;

    public CollectionTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public CollectionTopView(Context context) {
        super(context);
        init(context, null);

    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_collection_top, this);
        tab_live = (VideoDetailTabView) view.findViewById(R.id.collection_live_vtv);
        tab_playback = (VideoDetailTabView) view.findViewById(R.id.collection_playback_vtv);
        tab_pre_sowing = (VideoDetailTabView) view.findViewById(R.id.collection_pre_sowing_vtv);
        tab_live.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                update(0);
            }
        });
        tab_playback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                update(1);
            }
        });
        tab_pre_sowing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                update(2);
            }
        });
    }

    public void updateSelectTab(int position) {
        update(position);
    }

    /**
     * The mapping is 0 live, 1 playback and 2 pre-sowing. Any other value, e.g. -1 or 3, falls to
     * the else branch and highlights live, while the raw value is still passed to selectTab.
     */
    private void update(int position) {
        if (listener != null) {
            listener.selectTab(position);
        }
        // All tabs are reset before one is set, so exactly one tab is selected after each call.
        tab_live.updateSelect(false);
        tab_playback.updateSelect(false);
        tab_pre_sowing.updateSelect(false);
        if (2 == position) {
            tab_pre_sowing.updateSelect(true);
        } else if (1 == position) {
            tab_playback.updateSelect(true);
        } else {
            tab_live.updateSelect(true);
        }
    }
    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops reporting.
     */
    public void setVideoListTopTabListener(VideoListTopTabListener responseCallBack) {
        this.listener = responseCallBack;
    }
}
