/*
 * Connects TimeDialog's layout views to its fields and click handler. bind looks up the picker and
 * the confirm and cancel views in source, stores the picker in the target, and routes both clicks
 * to the target's click method, which tells them apart by view id; unbind clears only the picker
 * field.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.view.View;

import com.cn.galvatro.livevideo.R;

public class TimeDialog$$ViewBinder<T extends com.cn.galvatro.livevideo.Diaolg.TimeDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = (View) finder.findRequiredView(source, R.id.timePicker, "field 'timePicker'");
    target.timePicker = finder.castView(view, R.id.timePicker, "field 'timePicker'");
    view = (View) finder.findRequiredView(source, R.id.dialog_sure_tv, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.dialog_cancel_tv, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.timePicker = null;
  }
}
