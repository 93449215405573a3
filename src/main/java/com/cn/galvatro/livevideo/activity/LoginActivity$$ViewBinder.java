/*
 * Connects the login screen's views to a LoginActivity. bind finds five views in the source,
 * stores three of them in the activity's fields, and routes clicks on five of them to the
 * activity's handler methods. unbind later clears the three stored fields.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in the source, and the quoted text names the
        // field or method that needed it. A layout missing any of these ids therefore fails as
        // soon as bind runs, not on first use.
        view = finder.findRequiredView(source, R.id.login_register_tv, "field 'register_tv' and method 'registerClick'");
        target.register_tv = finder.castView(view, R.id.login_register_tv, "field 'register_tv'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap calls registerClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.registerClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.login_account_ed, "field 'account_ed'");
        target.account_ed = finder.castView(view, R.id.login_account_ed, "field 'account_ed'");
        view = finder.findRequiredView(source, R.id.login_pwd_ed, "field 'pwd_ed'");
        target.pwd_ed = finder.castView(view, R.id.login_pwd_ed, "field 'pwd_ed'");
        view = finder.findRequiredView(source, R.id.login_fbt_submit, "method 'loginClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.loginClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.login_forgot_tv, "method 'forgotClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.forgotClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.sl_wx_iv, "method 'loginwxClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.loginwxClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.sl_qq_iv, "method 'loginqqClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.loginqqClick(p0);
          }
        });
    }

    /**
     * Only the three view fields are set to null here; the click listeners set in bind stay
     * attached to their views.
     */
    @Override public void unbind(T target) {
      target.register_tv = null;
      target.account_ed = null;
      target.pwd_ed = null;
    }
}
