/*
 * Binds PasswordActivity's views: bind finds the description text and the three password fields in
 * source, requiring each to exist, and stores them in target's fields. It also routes clicks on
 * the submit view to target.click through a debouncing listener, which drops rapid repeat clicks.
 * unbind nulls the four fields but leaves the click listener on the submit view.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.R;

public class PasswordActivity$$ViewBinder<T extends PasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pd_description_tv, "field 'description_tv'");
    target.description_tv = finder.castView(view, R.id.pd_description_tv, "field 'description_tv'");
    view = finder.findRequiredView(source, R.id.pd_old_et, "field 'old_et'");
    target.old_et = finder.castView(view, R.id.pd_old_et, "field 'old_et'");
    view = finder.findRequiredView(source, R.id.pd_new_et, "field 'new_et'");
    target.new_et = finder.castView(view, R.id.pd_new_et, "field 'new_et'");
    view = finder.findRequiredView(source, R.id.pd_sure_new_et, "field 'sure_new_et'");
    target.sure_new_et = finder.castView(view, R.id.pd_sure_new_et, "field 'sure_new_et'");
    // The click listener is set on the submit view only; submit is not stored in any field.
    view = finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.description_tv = null;
    target.old_et = null;
    target.new_et = null;
    target.sure_new_et = null;
  }
}
