/*
 * Finds ActiveActivity's background layout and progress web view by id and stores them in the
 * target's fields, then clears them again in unbind.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cn.galvatro.library.view.MyProgressWebview;
import com.cn.galvatro.livevideo.R;

public class ActiveActivity$$ViewBinder<T extends ActiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing. castView then assigns the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.active_bg_lly, "field 'active_bg_lly'");
    target.active_bg_lly = finder.castView(view, R.id.active_bg_lly, "field 'active_bg_lly'");
    view = finder.findRequiredView(source, R.id.active_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.active_webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.active_bg_lly = null;
    target.webView = null;
  }
}
