/*
 * Binds the login-out screen's icon and label views by id to LoginOutActivity's iv_login and
 * tv_login, failing in findRequiredView or castView if a view is missing or of the wrong type;
 * unbind clears both fields.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.galvatro.livevideo.R;

public class LoginOutActivity$$ViewBinder<T extends LoginOutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_out_iv_login, "field 'iv_login'");
    target.iv_login = finder.<ImageView>castView(view, R.id.login_out_iv_login, "field 'iv_login'");
    view = finder.findRequiredView(source, R.id.login_out_tv_login, "field 'tv_login'");
    target.tv_login = finder.<TextView>castView(view, R.id.login_out_tv_login, "field 'tv_login'");
  }

  @Override public void unbind(T target) {
    target.iv_login = null;
    target.tv_login = null;
  }
}
