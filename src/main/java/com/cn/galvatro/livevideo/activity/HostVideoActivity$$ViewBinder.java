/*
 * Binds the host-video screen's views to fields of a HostVideoActivity and wires three tap targets
 * to its handler methods. bind looks each view up by id in the given source, casts it to the
 * field's type and stores it on the target. It then attaches debouncing click listeners that pass
 * the tapped view to backClick, collectionClick and shareClick. unbind clears only the six view
 * fields; the click listeners stay attached to their views.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;

public class HostVideoActivity$$ViewBinder<T extends HostVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and castView throws if the view
    // is not of the declared type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.live_icon_iv, "field 'icon_iv'");
    target.icon_iv = finder.<CircleImageView>castView(view, R.id.live_icon_iv, "field 'icon_iv'");
    view = finder.findRequiredView(source, R.id.live_user_name_tv, "field 'live_user_name_tv'");
    target.live_user_name_tv = finder.<TextView>castView(view, R.id.live_user_name_tv, "field 'live_user_name_tv'");
    view = finder.findRequiredView(source, R.id.live_video_name_tv, "field 'live_video_name_tv'");
    target.live_video_name_tv = finder.<TextView>castView(view, R.id.live_video_name_tv, "field 'live_video_name_tv'");
    view = finder.findRequiredView(source, R.id.live_type_iv, "field 'live_type_iv'");
    target.live_type_iv = finder.<ImageView>castView(view, R.id.live_type_iv, "field 'live_type_iv'");
    view = finder.findRequiredView(source, R.id.live_start_time_tv, "field 'live_start_time_tv'");
    target.live_start_time_tv = finder.<TextView>castView(view, R.id.live_start_time_tv, "field 'live_start_time_tv'");
    view = finder.findRequiredView(source, R.id.live_prelive_lly, "field 'live_prelive_lly'");
    target.live_prelive_lly = finder.<LinearLayout>castView(view, R.id.live_prelive_lly, "field 'live_prelive_lly'");
    view = finder.findRequiredView(source, R.id.live_back_iv, "method 'backClick'");
    // DebouncingOnClickListener drops taps that arrive again before the main thread re-enables it,
    // so a quick double tap on back calls backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live_iv_collection, "method 'collectionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collectionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live_rl_share, "method 'shareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.icon_iv = null;
    target.live_user_name_tv = null;
    target.live_video_name_tv = null;
    target.live_type_iv = null;
    target.live_start_time_tv = null;
    target.live_prelive_lly = null;
  }
}
