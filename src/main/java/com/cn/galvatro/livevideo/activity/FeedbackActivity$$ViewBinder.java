/*
 * Binds the feedback screen's text field and counter label into the activity's fields and routes
 * taps on the submit button to its click method. DebouncingOnClickListener ignores rapid repeated
 * taps. unbind nulls the two view fields, while the click listener stays on the button.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.livevideo.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the member for the error ButterKnife raises if the view is missing
    // from the layout.
    view = (View) finder.findRequiredView(source, R.id.fb_content_et, "field 'content_et'");
    target.content_et = (EditText) finder.castView(view, R.id.fb_content_et, "field 'content_et'");
    view = (View) finder.findRequiredView(source, R.id.fb_count_tv, "field 'count_tv'");
    target.count_tv = (TextView) finder.castView(view, R.id.fb_count_tv, "field 'count_tv'");
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.content_et = null;
    target.count_tv = null;
  }
}
