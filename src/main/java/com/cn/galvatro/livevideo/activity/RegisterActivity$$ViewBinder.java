/*
 * Wires the register screen's views into RegisterActivity. bind looks up each required view in
 * source by its resource id, casts it into the matching target field, and attaches debounced click
 * listeners that call getCodeClick and submit. unbind nulls the five view fields so the activity
 * no longer holds them.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.livevideo.R;

public class RegisterActivity$$ViewBinder<T extends com.cn.galvatro.livevideo.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // each description should match the activity member it fills.
    view = finder.findRequiredView(source, R.id.register_phone_number_ed, "field 'phone_number_ed'");
    target.phone_number_ed = finder.castView(view, R.id.register_phone_number_ed, "field 'phone_number_ed'");
    view = finder.findRequiredView(source, R.id.register_password_ed, "field 'password_ed'");
    target.password_ed = finder.castView(view, R.id.register_password_ed, "field 'password_ed'");
    view = finder.findRequiredView(source, R.id.register_sure_ed, "field 'sure_ed'");
    target.sure_ed = finder.castView(view, R.id.register_sure_ed, "field 'sure_ed'");
    view = finder.findRequiredView(source, R.id.register_input_code_ed, "field 'input_code_ed'");
    target.input_code_ed = finder.castView(view, R.id.register_input_code_ed, "field 'input_code_ed'");
    view = finder.findRequiredView(source, R.id.register_get_code_tv, "field 'register_get_code_tv' and method 'getCodeClick'");
    target.register_get_code_tv = finder.castView(view, R.id.register_get_code_tv, "field 'register_get_code_tv'");
    // The same view fills register_get_code_tv and forwards clicks to getCodeClick, which is why
    // its lookup description names both the field and the method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getCodeClick(p0);
      }
    });
    // The submit button gets only a click listener and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.register_fbt_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.phone_number_ed = null;
    target.password_ed = null;
    target.sure_ed = null;
    target.input_code_ed = null;
    target.register_get_code_tv = null;
  }
}
