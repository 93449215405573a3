/*
 * Connects a CalendarDialog to its layout. bind finds the date picker and both buttons in source,
 * and stores the picker in the dialog's field. It routes clicks on both buttons to the dialog's
 * click method, and unbind clears the field.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.view.View;
import android.widget.DatePicker;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.livevideo.R;

public class CalendarDialog$$ViewBinder<T extends CalendarDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, naming this field in its description, when the view is missing.
    view = finder.findRequiredView(source, R.id.dialog_calendar_datePicker, "field 'datePicker'");
    target.datePicker = (DatePicker) finder.castView(view, R.id.dialog_calendar_datePicker, "field 'datePicker'");
    view = finder.findRequiredView(source, R.id.dialog_sure_tv, "method 'click'");
    // The debouncing listener ignores rapid repeat taps, so one tap gives one click call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_cancel_tv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.datePicker = null;
  }
}
