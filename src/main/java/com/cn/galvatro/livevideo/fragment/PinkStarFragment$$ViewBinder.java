/*
 * Looks up view_load_recycler in the given source and assigns it to the target's mSwipeRecycler,
 * failing if the view is absent; unbind clears that reference again.
 */
package com.cn.galvatro.livevideo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;

public class PinkStarFragment$$ViewBinder<T extends PinkStarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_load_recycler, "field 'mSwipeRecycler'");
    target.mSwipeRecycler = finder.castView(view, R.id.view_load_recycler, "field 'mSwipeRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipeRecycler = null;
  }
}
