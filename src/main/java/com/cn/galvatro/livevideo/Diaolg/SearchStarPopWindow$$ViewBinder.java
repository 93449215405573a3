/*
 * Connects a SearchStarPopWindow to its inflated view. bind stores the search text box and the
 * pull-to-load list in the window's fields. It attaches debounced listeners to the search icon,
 * the cancel text and search_star_rl, and all of them call click. unbind clears the two fields.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;

public class SearchStarPopWindow$$ViewBinder<T extends SearchStarPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws when the id is not under source, naming the field or method in
    // its description.
    view = finder.findRequiredView(source, R.id.search_video_cledit_content, "field 'cledit_content'");
    target.cledit_content = (EditText) finder.castView(view, R.id.search_video_cledit_content, "field 'cledit_content'");
    view = finder.findRequiredView(source, R.id.search_star_load_recycler_info, "field 'mLoadRecyclerStar'");
    target.mLoadRecyclerStar = (PullLoadRecyclerView) finder.castView(view, R.id.search_star_load_recycler_info, "field 'mLoadRecyclerStar'");
    view = finder.findRequiredView(source, R.id.search_video_iv_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_video_tv_cancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This third view is routed to the same click method, which tells the views apart by view id.
    view = finder.findRequiredView(source, R.id.search_star_rl, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.cledit_content = null;
    target.mLoadRecyclerStar = null;
  }
}
