/*
 * Looks up the activity's five bound views in the given source by resource id and assigns them to
 * its fields, and gives the back button a click listener. unbind sets the same five fields back to
 * null.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;

public class ReplayVideoPlayActivityV4$$ViewBinder<T extends ReplayVideoPlayActivityV4> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup passes a description naming the field, which ButterKnife puts in its
    // error when the view is missing.
    view = finder.findRequiredView(source, R.id.replay_video_v4_load_recycler, "field 'mSwipeRecycler'");
    target.mSwipeRecycler = finder.castView(view, R.id.replay_video_v4_load_recycler, "field 'mSwipeRecycler'");
    view = finder.findRequiredView(source, R.id.replay_screen_layout, "field 'video_layer_ui'");
    target.video_layer_ui = finder.castView(view, R.id.replay_screen_layout, "field 'video_layer_ui'");
    view = finder.findRequiredView(source, R.id.replay_back_iv, "field 'iv_back' and method 'exitClick'");
    target.iv_back = finder.castView(view, R.id.replay_back_iv, "field 'iv_back'");
    // The listener forwards the click to exitClick. It is attached to the view already found for
    // iv_back, so one lookup serves both the field and the method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.exitClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.replay_video_v4_ll_player, "field 'll_player'");
    target.ll_player = finder.castView(view, R.id.replay_video_v4_ll_player, "field 'll_player'");
    view = finder.findRequiredView(source, R.id.replay_video_v4_ll_pop, "field 'll_pop'");
    target.ll_pop = finder.castView(view, R.id.replay_video_v4_ll_pop, "field 'll_pop'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRecycler = null;
    target.video_layer_ui = null;
    target.iv_back = null;
    target.ll_player = null;
    target.ll_pop = null;
  }
}
