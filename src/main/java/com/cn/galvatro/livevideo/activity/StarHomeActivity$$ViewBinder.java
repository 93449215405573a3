/*
 * Binds StarHomeActivity's background layout and swipe-refresh list to its fields by id, and sends
 * clicks on the back icon to backClick through a debouncing listener. unbind clears the two view
 * fields but leaves the click listener on the view.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.livevideo.R;

public class StarHomeActivity$$ViewBinder<T extends com.cn.galvatro.livevideo.activity.StarHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ash_bg_rly, "field 'bg_rly'");
    target.bg_rly = finder.castView(view, R.id.ash_bg_rly, "field 'bg_rly'");
    view = finder.findRequiredView(source, R.id.ash_csrr, "field 'mSwipeRecycler'");
    target.mSwipeRecycler = finder.castView(view, R.id.ash_csrr, "field 'mSwipeRecycler'");
    view = finder.findRequiredView(source, R.id.ash_come_back_iv, "method 'backClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.backClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.bg_rly = null;
    target.mSwipeRecycler = null;
  }
}
