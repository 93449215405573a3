/*
 * Binds the views of the user-information screen to the fields of an InformationActivity and
 * routes their clicks to its handler methods. bind looks up each id in the source through the
 * ButterKnife Finder, casts it to the field's declared type, stores it on the target, and for
 * clickable ids attaches a listener that calls the matching target method. unbind then clears the
 * stored view references. bind has to run before the activity reads any of these fields, because
 * until then they are null.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;

/**
 * Each findRequiredView call gets a description string naming the field or method that needs the
 * id. ButterKnife puts that text in the exception it throws when the layout lacks the id, so a
 * missing view stops binding at that point.
 */
public class InformationActivity$$ViewBinder<T extends InformationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This id backs both a field and a click method, so the single lookup is reused for the
        // cast and for the listener.
        view = (View) finder.findRequiredView(source, R.id.ifm_gender_rly, "field 'gender_rly' and method 'genderClick'");
        target.gender_rly = (RelativeLayout) finder.castView(view, R.id.ifm_gender_rly, "field 'gender_rly'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread. A quick double tap therefore reaches genderClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.genderClick(p0);
            }
        });
        // The avatar view gets the same field-plus-listener treatment. Its click opens the
        // picture-source menu in the activity.
        view = (View) finder.findRequiredView(source, R.id.ifm_icon_iv, "field 'icon_iv' and method 'iconClick'");
        target.icon_iv = (FilterImageView) finder.castView(view, R.id.ifm_icon_iv, "field 'icon_iv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iconClick(p0);
            }
        });
        // From here to the radio buttons the ids are stored only as fields. No listeners are
        // attached to these views.
        view = (View) finder.findRequiredView(source, R.id.ifm_genders_tv, "field 'gender_tv'");
        target.gender_tv = (TextView) finder.castView(view, R.id.ifm_genders_tv, "field 'gender_tv'");
        view = (View) finder.findRequiredView(source, R.id.ifm_nickname_ed, "field 'nickname_tv'");
        target.nickname_tv = (ClearEditTextView) finder.castView(view, R.id.ifm_nickname_ed, "field 'nickname_tv'");
        view = (View) finder.findRequiredView(source, R.id.ifm_regions_tv, "field 'region_tv'");
        target.region_tv = (TextView) finder.castView(view, R.id.ifm_regions_tv, "field 'region_tv'");
        view = (View) finder.findRequiredView(source, R.id.ifm_bindmobiles_tv, "field 'bindmobiles_tv'");
        target.bindmobiles_tv = (TextView) finder.castView(view, R.id.ifm_bindmobiles_tv, "field 'bindmobiles_tv'");
        // The radio group and both buttons are bound so the activity can compare checkedId against
        // each button's id and set the checked state from the saved profile.
        view = (View) finder.findRequiredView(source, R.id.ifm_radio_group, "field 'radio_group'");
        target.radio_group = (RadioGroup) finder.castView(view, R.id.ifm_radio_group, "field 'radio_group'");
        view = (View) finder.findRequiredView(source, R.id.ifm_radio_male, "field 'radio_male'");
        target.radio_male = (RadioButton) finder.castView(view, R.id.ifm_radio_male, "field 'radio_male'");
        view = (View) finder.findRequiredView(source, R.id.ifm_radio_female, "field 'radio_female'");
        target.radio_female = (RadioButton) finder.castView(view, R.id.ifm_radio_female, "field 'radio_female'");
        // The remaining ids are looked up only to attach click forwarding. They are never stored,
        // so unbind has nothing of theirs to clear.
        view = (View) finder.findRequiredView(source, R.id.ifm_password_rly, "method 'passwordClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passwordClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ifm_region_rly, "method 'regionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regionClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ifm_bindmobile_rly, "method 'bindmobileClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindmobileClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.information_save, "method 'saveClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ifm_exit_tv, "method 'exitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitClick(p0);
            }
        });
    }

    /**
     * unbind nulls the nine stored view fields, nothing else. Listeners already set stay on the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.gender_rly = null;
        target.icon_iv = null;
        target.gender_tv = null;
        target.nickname_tv = null;
        target.region_tv = null;
        target.bindmobiles_tv = null;
        target.radio_group = null;
        target.radio_male = null;
        target.radio_female = null;
    }
}
