/*
 * Wires the fragment's root layout, pull-to-refresh container and list view to its fields. bind
 * looks each id up in the source through the Finder, casts the view and stores it on the target.
 * unbind nulls all three fields so the fragment keeps no view references afterwards.
 */
package com.cn.galvatro.livevideo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn.galvatro.livevideo.R;

public class VideoRecyclerViewFragment$$ViewBinder<T extends com.cn.galvatro.livevideo.fragment.VideoRecyclerViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups make binding fail when the layout lacks this id, and the quoted field name
    // labels that error.
    view = finder.findRequiredView(source, R.id.vrvf_bg_lly, "field 'bg_lly'");
    target.bg_lly = finder.castView(view, R.id.vrvf_bg_lly, "field 'bg_lly'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.bg_lly = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
