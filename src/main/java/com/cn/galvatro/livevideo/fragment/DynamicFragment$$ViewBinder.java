/*
 * Binds the recycler view with id dynamic_csrr to DynamicFragment's mSwipeRecycler, failing with
 * the quoted field name if that id is missing, and nulls the field again on unbind.
 */
package com.cn.galvatro.livevideo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;

public class DynamicFragment$$ViewBinder<T extends DynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dynamic_csrr, "field 'mSwipeRecycler'");
    target.mSwipeRecycler = finder.<SwipeRefreshRecyclerView>castView(view, R.id.dynamic_csrr, "field 'mSwipeRecycler'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRecycler = null;
  }
}
