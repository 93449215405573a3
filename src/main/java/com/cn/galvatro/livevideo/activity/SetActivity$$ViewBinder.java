/*
 * Binds SetActivity's views. It looks up the cache and version text views and the two toggle
 * buttons by id and assigns them to the activity's fields. It then routes clicks on the
 * clear-cache, program and about rows to the matching activity methods. findRequiredView needs
 * every id to be present in the source layout, and unbind clears only the four view fields, not
 * the click listeners.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.livevideo.R;

public class SetActivity$$ViewBinder<T extends com.cn.galvatro.livevideo.activity.SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_tv_cache, "field 'tv_cache'");
    target.tv_cache = finder.castView(view, R.id.set_tv_cache, "field 'tv_cache'");
    view = finder.findRequiredView(source, R.id.set_tv_version_code, "field 'tv_version_code'");
    target.tv_version_code = finder.castView(view, R.id.set_tv_version_code, "field 'tv_version_code'");
    view = finder.findRequiredView(source, R.id.system_3g_4g_tb, "field 'g_4g_tb'");
    target.g_4g_tb = finder.castView(view, R.id.system_3g_4g_tb, "field 'g_4g_tb'");
    view = finder.findRequiredView(source, R.id.system_push_tb, "field 'system_push_tb'");
    target.system_push_tb = finder.castView(view, R.id.system_push_tb, "field 'system_push_tb'");
    view = finder.findRequiredView(source, R.id.set_rl_clear_cache, "method 'systemClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the row runs systemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.systemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_program_rly, "method 'programClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.programClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_about_rly, "method 'aboutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.aboutClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_cache = null;
    target.tv_version_code = null;
    target.g_4g_tb = null;
    target.system_push_tb = null;
  }
}
