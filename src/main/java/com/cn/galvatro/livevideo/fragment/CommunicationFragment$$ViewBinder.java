/*
 * Binds the three views CommunicationFragment needs from its layout by id onto the fragment's
 * fields, and clears them again on unbind. findRequiredView fails when an id is absent from the
 * view tree, and the quoted field names appear in that failure's message.
 */
package com.cn.galvatro.livevideo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;

public class CommunicationFragment$$ViewBinder<T extends CommunicationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.communication_lly, "field 'bg_lly'");
    target.bg_lly = finder.<RelativeLayout>castView(view, R.id.communication_lly, "field 'bg_lly'");
    view = finder.findRequiredView(source, R.id.communication_csrr, "field 'mSwipeRecycler'");
    target.mSwipeRecycler = finder.<SwipeRefreshRecyclerView>castView(view, R.id.communication_csrr, "field 'mSwipeRecycler'");
    view = finder.findRequiredView(source, R.id.communication_iv, "field 'default_iv'");
    target.default_iv = finder.<ImageView>castView(view, R.id.communication_iv, "field 'default_iv'");
  }

  /**
   * Nulling each field drops the fragment's references to the views once they are released.
   */
  @Override public void unbind(T target) {
    target.bg_lly = null;
    target.mSwipeRecycler = null;
    target.default_iv = null;
  }
}
