/*
 * Binds RetrievePassWordActivity's annotated fields and click handlers to views in its inflated
 * layout. bind looks up each required view by id, casts it to the field's type and stores it on
 * the target. For the get-code and submit views it installs debouncing listeners that forward to
 * getCodeClick and submit, and unbind clears the stored view fields again.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.R;

public class RetrievePassWordActivity$$ViewBinder<T extends RetrievePassWordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting the description string when the id is
        // absent from the source, so every view listed here must exist in the layout.
        view = (View) finder.findRequiredView(source, R.id.register_phone_number_ed, "field 'phone_number_ed'");
        target.phone_number_ed = (ClearEditTextView) finder.castView(view, R.id.register_phone_number_ed, "field 'phone_number_ed'");
        view = (View) finder.findRequiredView(source, R.id.register_password_ed, "field 'password_ed'");
        target.password_ed = (ClearEditTextView) finder.castView(view, R.id.register_password_ed, "field 'password_ed'");
        view = (View) finder.findRequiredView(source, R.id.register_sure_ed, "field 'sure_ed'");
        target.sure_ed = (ClearEditTextView) finder.castView(view, R.id.register_sure_ed, "field 'sure_ed'");
        view = (View) finder.findRequiredView(source, R.id.register_input_code_ed, "field 'input_code_ed'");
        target.input_code_ed = (EditText) finder.castView(view, R.id.register_input_code_ed, "field 'input_code_ed'");
        view = (View) finder.findRequiredView(source, R.id.register_get_code_tv, "field 'register_get_code_tv' and method 'getCodeClick'");
        target.register_get_code_tv = (TextView) finder.castView(view, R.id.register_get_code_tv, "field 'register_get_code_tv'");
        // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself,
        // so a fast double tap reaches getCodeClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCodeClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fbt_submit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on their views.
        target.phone_number_ed = null;
        target.password_ed = null;
        target.sure_ed = null;
        target.input_code_ed = null;
        target.register_get_code_tv = null;
    }
}
