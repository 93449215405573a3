/*
 * Wires the views of a MeActivity to its fields and its click handler, then releases them again.
 * bind looks up each id in the source, casts it to the field's type and stores it on the target.
 * Five of the views (message icon, avatar, back, settings, user-info row) get a listener that
 * forwards to target.click, so one method handles all five by switching on the view id. unbind
 * only makes sense after bind, and it clears just the nine field references.
 */
package com.cn.galvatro.livevideo.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;

/**
 * The type parameter lets the same binder serve subclasses of MeActivity, whose inherited fields
 * are filled the same way.
 */
public class MeActivity$$ViewBinder<T extends MeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent,
    // so every id here must exist in the bound layout.
    view = (View) finder.findRequiredView(source, R.id.me_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.me_viewpager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.me_tabs, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.me_tabs, "field 'mTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.me_tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = (TextView) finder.castView(view, R.id.me_tv_nickname, "field 'tv_nickname'");
    view = (View) finder.findRequiredView(source, R.id.me_tv_player_num, "field 'tv_player_num'");
    target.tv_player_num = (TextView) finder.castView(view, R.id.me_tv_player_num, "field 'tv_player_num'");
    view = (View) finder.findRequiredView(source, R.id.me_tv_collection_num, "field 'tv_collection_num'");
    target.tv_collection_num = (TextView) finder.castView(view, R.id.me_tv_collection_num, "field 'tv_collection_num'");
    view = (View) finder.findRequiredView(source, R.id.me_tv_share_num, "field 'tv_share_num'");
    target.tv_share_num = (TextView) finder.castView(view, R.id.me_tv_share_num, "field 'tv_share_num'");
    // One lookup serves both the field and the click listener, so the description names both uses
    // and a missing view reports both.
    view = (View) finder.findRequiredView(source, R.id.me_iv_message, "field 'iv_message' and method 'click'");
    target.iv_message = (ImageView) finder.castView(view, R.id.me_iv_message, "field 'iv_message'");
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not run click
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.me_iv_icon, "field 'iv_icon' and method 'click'");
    target.iv_icon = (CircleImageView) finder.castView(view, R.id.me_iv_icon, "field 'iv_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.coordinator_layout, "field 'coordinator_layout'");
    target.coordinator_layout = (CoordinatorLayout) finder.castView(view, R.id.coordinator_layout, "field 'coordinator_layout'");
    // Views bound only for clicks get no field, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.me_iv_go_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.me_iv_setting, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.me_ll_user_info, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay attached to the views; only the target's references are
    // dropped.
    target.mViewPager = null;
    target.mTabLayout = null;
    target.tv_nickname = null;
    target.tv_player_num = null;
    target.tv_collection_num = null;
    target.tv_share_num = null;
    target.iv_message = null;
    target.iv_icon = null;
    target.coordinator_layout = null;
  }
}
