/*
 * Connects ReplayVideoPlayActivity1's view fields and click handlers to the inflated layout. bind
 * looks up each id in source through the Finder, casts the view to the field's declared type and
 * stores it on the target. It then attaches click listeners that forward to the activity's handler
 * methods. unbind clears the same thirteen view fields so the activity stops holding them, but the
 * click listeners set during bind stay attached. bind needs the layout containing all these ids to
 * be in place first.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;

public class ReplayVideoPlayActivity1$$ViewBinder<T extends com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity1> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so one missing id fails the whole bind with a message
   * built from the description string, such as "field 'player'". castView then checks each view
   * against the type of the field it is stored in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.replay_video_layer_ll, "field 'video_layer_ui'");
    target.video_layer_ui = (RelativeLayout) finder.castView(view, R.id.replay_video_layer_ll, "field 'video_layer_ui'");
    view = finder.findRequiredView(source, R.id.replay_top_rl, "field 'top_rl'");
    target.top_rl = (RelativeLayout) finder.castView(view, R.id.replay_top_rl, "field 'top_rl'");
    view = finder.findRequiredView(source, R.id.replay_nickname_tv, "field 'tv_nickname'");
    target.tv_nickname = (TextView) finder.castView(view, R.id.replay_nickname_tv, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.replay_icon_iv, "field 'iv_icon'");
    target.iv_icon = (FilterImageView) finder.castView(view, R.id.replay_icon_iv, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = (VideoRootFrame) finder.castView(view, R.id.player, "field 'player'");
    view = finder.findRequiredView(source, R.id.replay_title_tv, "field 'title_tv'");
    target.title_tv = (TextView) finder.castView(view, R.id.replay_title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.player_loading_error, "field 'loading_error'");
    target.loading_error = (RelativeLayout) finder.castView(view, R.id.player_loading_error, "field 'loading_error'");
    view = finder.findRequiredView(source, R.id.rv_buffer_rly, "field 'rv_buffer_rly'");
    target.rv_buffer_rly = (RelativeLayout) finder.castView(view, R.id.rv_buffer_rly, "field 'rv_buffer_rly'");
    // This view is both a stored field and a click target, so its description names both. The
    // listener is attached to the same view object that iv_collection holds.
    view = finder.findRequiredView(source, R.id.replay_iv_collection, "field 'iv_collection' and method 'collectionClick'");
    target.iv_collection = (ImageView) finder.castView(view, R.id.replay_iv_collection, "field 'iv_collection'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a rapid
    // double tap on the collection icon runs collectionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.collectionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.replay_tv_collection_num, "field 'tv_collection_num'");
    target.tv_collection_num = (TextView) finder.castView(view, R.id.replay_tv_collection_num, "field 'tv_collection_num'");
    view = finder.findRequiredView(source, R.id.replay_tv_message_num, "field 'tv_message_num'");
    target.tv_message_num = (TextView) finder.castView(view, R.id.replay_tv_message_num, "field 'tv_message_num'");
    view = finder.findRequiredView(source, R.id.replay_tv_share_num, "field 'tv_share_num'");
    target.tv_share_num = (TextView) finder.castView(view, R.id.replay_tv_share_num, "field 'tv_share_num'");
    view = finder.findRequiredView(source, R.id.replay_ll_comment, "field 'layout_comment'");
    target.layout_comment = (LinearLayout) finder.castView(view, R.id.replay_ll_comment, "field 'layout_comment'");
    // The back, share, message and full-screen views are only click targets. They are looked up
    // and given a listener but kept in no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.replay_back_iv, "method 'exitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.exitClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.replay_rl_share, "method 'shareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.replay_rl_message, "method 'messageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.messageClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.replay_full_screen_iv, "method 'fullScreenClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fullScreenClick(p0);
      }
    });
  }

  /**
   * Only the fields assigned in bind are nulled. The listeners registered there remain on their
   * views and keep their reference to target.
   */
  @Override public void unbind(T target) {
    target.video_layer_ui = null;
    target.top_rl = null;
    target.tv_nickname = null;
    target.iv_icon = null;
    target.player = null;
    target.title_tv = null;
    target.loading_error = null;
    target.rv_buffer_rly = null;
    target.iv_collection = null;
    target.tv_collection_num = null;
    target.tv_message_num = null;
    target.tv_share_num = null;
    target.layout_comment = null;
  }
}
