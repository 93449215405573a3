/*
 * Connects AboutUsActvity's annotated views and click handlers to the inflated layout. It looks up
 * each view by id and casts it into the target's field. It routes two views' clicks to the
 * activity's click and aboutClick methods.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.livevideo.R;

public class AboutUsActvity$$ViewBinder<T extends AboutUsActvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.about_version_tv, "field 'about_tv'");
    target.about_tv = finder.castView(view, R.id.about_version_tv, "field 'about_tv'");
    view = finder.findRequiredView(source, R.id.about_tv_latest_version_hint, "field 'tv_latest_version_hint' and method 'click'");
    target.tv_latest_version_hint = finder.castView(view, R.id.about_tv_latest_version_hint, "field 'tv_latest_version_hint'");
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_guide_tv, "method 'aboutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutClick(p0);
      }
    });
  }

  /**
   * Clears only the two fields. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.about_tv = null;
    target.tv_latest_version_hint = null;
  }
}
