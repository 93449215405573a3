/*
 * Wires CreateVideoActivity's layout to its fields and click handlers. bind finds each required
 * view by id in source and stores seven of them in the target's fields. It also attaches
 * debouncing click listeners for cover, date, time, create-video, create-live and exit, each of
 * which forwards the clicked view to the matching target method. The cover, date and time views
 * are both stored and clickable, while unbind nulls the seven fields and leaves the listeners on
 * the views.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;

import com.cn.galvatro.livevideo.R;

public class CreateVideoActivity$$ViewBinder<T extends com.cn.galvatro.livevideo.activity.CreateVideoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description when the id is missing from the layout, so
    // every listed id must exist in activity_createpre.
    view = (View) finder.findRequiredView(source, R.id.cp_icon_fiv, "field 'icon_fiv'");
    target.icon_fiv = finder.castView(view, R.id.cp_icon_fiv, "field 'icon_fiv'");
    view = (View) finder.findRequiredView(source, R.id.cp_nickname_tv, "field 'nickname_tv'");
    target.nickname_tv = finder.castView(view, R.id.cp_nickname_tv, "field 'nickname_tv'");
    view = (View) finder.findRequiredView(source, R.id.cp_cover_iv, "field 'cp_cover_iv' and method 'coverClick'");
    target.cp_cover_iv = finder.castView(view, R.id.cp_cover_iv, "field 'cp_cover_iv'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches coverClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.coverClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.cp_title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.cp_title_tv, "field 'title_tv'");
    view = (View) finder.findRequiredView(source, R.id.cp_tag_tv, "field 'tag_tv'");
    target.tag_tv = finder.castView(view, R.id.cp_tag_tv, "field 'tag_tv'");
    view = (View) finder.findRequiredView(source, R.id.cp_date_tv, "field 'date_tv' and method 'dateClick'");
    target.date_tv = finder.castView(view, R.id.cp_date_tv, "field 'date_tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.dateClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.cp_time_tv, "field 'time_tv' and method 'timeClick'");
    target.time_tv = finder.castView(view, R.id.cp_time_tv, "field 'time_tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.timeClick(p0);
        }
      });
    // Create-video and create-live get listeners but no fields. The target tells them apart only
    // by which method runs, and each method sets the live state before the shared request.
    view = (View) finder.findRequiredView(source, R.id.cp_create_video_tv, "method 'createVideoClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createVideoClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.cp_create_live_tv, "method 'createLiveClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createLiveClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.cp_exit_iv, "method 'exitClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.exitClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here, so reading any of them after unbind gives null.
   */
  @Override public void unbind(T target) {
    target.icon_fiv = null;
    target.nickname_tv = null;
    target.cp_cover_iv = null;
    target.title_tv = null;
    target.tag_tv = null;
    target.date_tv = null;
    target.time_tv = null;
  }
}
