/*
 * Connects ReviseVideoActivity's layout to the activity for ButterKnife. bind looks up each view
 * by id in source, stores seven of them in the activity's fields and sends clicks on seven views
 * to the activity's handler methods. unbind clears the stored fields. The binder assigns those
 * fields and calls those handlers directly, so in the activity they must stay visible to this
 * class and keep the same names.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.R;

public class ReviseVideoActivity$$ViewBinder<T extends ReviseVideoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails, using the quoted description, when the id is absent from source,
   * so every listed view must exist in the layout. castView then converts the view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_icon_fiv, "field 'icon_fiv'");
    target.icon_fiv = finder.castView(view, R.id.rv_icon_fiv, "field 'icon_fiv'");
    view = finder.findRequiredView(source, R.id.rv_nickname_tv, "field 'nickname_tv'");
    target.nickname_tv = finder.castView(view, R.id.rv_nickname_tv, "field 'nickname_tv'");
    // This view is both a field and a click target, so one lookup serves the assignment and the
    // listener.
    view = finder.findRequiredView(source, R.id.rv_cover_iv, "field 'cp_cover_iv' and method 'coverClick'");
    target.cp_cover_iv = finder.castView(view, R.id.rv_cover_iv, "field 'cp_cover_iv'");
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap runs
    // coverClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.coverClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.rv_title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.rv_tag_tv, "field 'tag_tv'");
    target.tag_tv = finder.castView(view, R.id.rv_tag_tv, "field 'tag_tv'");
    view = finder.findRequiredView(source, R.id.rv_date_tv, "field 'date_tv' and method 'dateClick'");
    target.date_tv = finder.castView(view, R.id.rv_date_tv, "field 'date_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dateClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_time_tv, "field 'time_tv' and method 'timeClick'");
    target.time_tv = finder.castView(view, R.id.rv_time_tv, "field 'time_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.timeClick(p0);
        }
      });
    // This view and the three after it are not kept in fields; only their click handlers are
    // wired.
    view = finder.findRequiredView(source, R.id.rv_star_play_tv, "method 'createVideoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.createVideoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_save_tv, "method 'saveClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.saveClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_delete_iv, "method 'deleteClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_exit_iv, "method 'exitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.exitClick(p0);
        }
      });
  }

  /**
   * Only the seven fields are nulled. The click listeners stay on the views and still refer to
   * target.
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
