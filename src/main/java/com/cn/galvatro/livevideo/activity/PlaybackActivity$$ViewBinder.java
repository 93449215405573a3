/*
 * Binds PlaybackActivity's three layout views to its fields through ButterKnife's Finder, and
 * clears them again on unbind. Each view is looked up as required and then cast to the field's
 * type. The quoted field name is the text the Finder reports if a view is missing or has the wrong
 * type.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;

public class PlaybackActivity$$ViewBinder<T extends PlaybackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_load_recycler, "field 'mSwipeRecycler'");
    target.mSwipeRecycler = finder.castView(view, R.id.pb_load_recycler, "field 'mSwipeRecycler'");
    view = finder.findRequiredView(source, R.id.pb_screen_layout, "field 'video_layer_ui'");
    target.video_layer_ui = finder.castView(view, R.id.pb_screen_layout, "field 'video_layer_ui'");
    view = finder.findRequiredView(source, R.id.pb_ll_pop, "field 'll_pop'");
    target.ll_pop = finder.castView(view, R.id.pb_ll_pop, "field 'll_pop'");
  }

  /**
   * Only drops the activity's references to the views; the views themselves stay with the layout.
   */
  @Override public void unbind(T target) {
    target.mSwipeRecycler = null;
    target.video_layer_ui = null;
    target.ll_pop = null;
  }
}
