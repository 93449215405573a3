/*
 * Connects BindMobileActivity's annotated view fields and click handlers to the inflated layout.
 * bind looks up each view by id in the given source, casts it into the matching field of the
 * target, and attaches debounced click listeners that forward to getCodeClick and click. unbind
 * clears the same ten fields afterwards, so bind must run before the activity touches any of them.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.R;

public class BindMobileActivity$$ViewBinder<T extends com.cn.galvatro.livevideo.activity.BindMobileActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call fails when the id is absent from source. The quoted description
   * names the field or method, so a failure says which binding broke.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_ed_mobile, "field 'mobile_ed'");
    target.mobile_ed = finder.castView(view, R.id.bind_ed_mobile, "field 'mobile_ed'");
    view = finder.findRequiredView(source, R.id.bind_ed_new_mobile, "field 'ed_new_mobile'");
    target.ed_new_mobile = finder.castView(view, R.id.bind_ed_new_mobile, "field 'ed_new_mobile'");
    view = finder.findRequiredView(source, R.id.bind_ed_old_mobile, "field 'ed_old_mobile'");
    target.ed_old_mobile = finder.castView(view, R.id.bind_ed_old_mobile, "field 'ed_old_mobile'");
    view = finder.findRequiredView(source, R.id.bind_password_ed, "field 'password_ed'");
    target.password_ed = finder.castView(view, R.id.bind_password_ed, "field 'password_ed'");
    view = finder.findRequiredView(source, R.id.bind_input_code_ed, "field 'input_code_ed'");
    target.input_code_ed = finder.castView(view, R.id.bind_input_code_ed, "field 'input_code_ed'");
    view = finder.findRequiredView(source, R.id.bind_hint_tv, "field 'hint_tv'");
    target.hint_tv = finder.castView(view, R.id.bind_hint_tv, "field 'hint_tv'");
    view = finder.findRequiredView(source, R.id.bind_password_lly, "field 'bind_password_lly'");
    target.bind_password_lly = finder.castView(view, R.id.bind_password_lly, "field 'bind_password_lly'");
    view = finder.findRequiredView(source, R.id.bind_ll_bind_mobile, "field 'll_bind_mobile'");
    target.ll_bind_mobile = finder.castView(view, R.id.bind_ll_bind_mobile, "field 'll_bind_mobile'");
    view = finder.findRequiredView(source, R.id.bind_ll_update_mobile, "field 'll_update_mobile'");
    target.ll_update_mobile = finder.castView(view, R.id.bind_ll_update_mobile, "field 'll_update_mobile'");
    // One view serves as both a field and a click target, so the same view is kept in the field
    // and given the getCodeClick listener.
    view = finder.findRequiredView(source, R.id.bind_get_code_tv, "field 'bind_get_code_tv' and method 'getCodeClick'");
    target.bind_get_code_tv = finder.castView(view, R.id.bind_get_code_tv, "field 'bind_get_code_tv'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two
    // verification dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCodeClick(p0);
      }
    });
    // The submit button is looked up only to attach the listener for click; no field holds it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls only the fields set in bind, releasing the activity's references to its views; the click
   * listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mobile_ed = null;
    target.ed_new_mobile = null;
    target.ed_old_mobile = null;
    target.password_ed = null;
    target.input_code_ed = null;
    target.hint_tv = null;
    target.bind_password_lly = null;
    target.ll_bind_mobile = null;
    target.ll_update_mobile = null;
    target.bind_get_code_tv = null;
  }
}
