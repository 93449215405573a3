/*
 * Connects each layout view in the activity's content to the matching activity field and attaches
 * click handlers, following ButterKnife's ViewBinder contract. bind looks up every id in source
 * through the Finder, casts the view into its field and, for clickable ids, installs a
 * DebouncingOnClickListener that forwards the view to an activity method. Several ids share one
 * handler, so the normal and full-screen versions of a control behave alike. Some ids (back,
 * share, message) get only a listener and no field. unbind nulls every field bind assigned, so it
 * belongs after the views are no longer used, and bind must run before any field is read.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.library.view.FullScreenRelativeLayout;
import com.cn.galvatro.livevideo.R;

/**
 * Generic over T so a subclass of PreLiveActivityV4 can reuse this binder; it writes the
 * activity's package-private fields directly, which is why it sits in the same package.
 */
public class PreLiveActivityV4$$ViewBinder<T extends PreLiveActivityV4> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each anonymous listener captures the final target
        // rather than view, so reassigning view later does not change what a listener calls.
        View view;
        // findRequiredView fails with an error carrying this description when the id is not in
        // source, so every id here must exist in the inflated layout; the text names both the
        // field and the handler tied to this view.
        view = finder.findRequiredView(source, R.id.av_video_layer_ll, "field 'av_video_layer_ll' and method 'showFullTopClick'");
        // castView converts to the field's declared type, a FullScreenRelativeLayout here, so a
        // view of an incompatible class is reported at bind time rather than on first use.
        target.av_video_layer_ll = finder.castView(view, R.id.av_video_layer_ll, "field 'av_video_layer_ll'");
        // DebouncingOnClickListener ignores further taps until the main thread has run its
        // re-enable step, so a quick double tap on the video layer calls showFullTopClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.showFullTopClick(p0);
            }
        });
        // The id av_ll_user_info fills field rl_user_info; ids and field names differ in several
        // places, and the description string uses the field name.
        view = finder.findRequiredView(source, R.id.av_ll_user_info, "field 'rl_user_info'");
        target.rl_user_info = finder.castView(view, R.id.av_ll_user_info, "field 'rl_user_info'");
        view = finder.findRequiredView(source, R.id.av_top_rl, "field 'av_top_rl'");
        target.av_top_rl = finder.castView(view, R.id.av_top_rl, "field 'av_top_rl'");
        view = finder.findRequiredView(source, R.id.av_title_tv, "field 'video_title_tv'");
        target.video_title_tv = finder.castView(view, R.id.av_title_tv, "field 'video_title_tv'");
        view = finder.findRequiredView(source, R.id.av_tv_video_state, "field 'tv_video_state'");
        target.tv_video_state = finder.castView(view, R.id.av_tv_video_state, "field 'tv_video_state'");
        view = finder.findRequiredView(source, R.id.av_nickname_tv, "field 'tv_nickname'");
        target.tv_nickname = finder.castView(view, R.id.av_nickname_tv, "field 'tv_nickname'");
        // This avatar and iv_full_icon both call starInfoClick, so the normal and full-screen
        // headers open the same dialog.
        view = finder.findRequiredView(source, R.id.av_icon_iv, "field 'iv_icon' and method 'starInfoClick'");
        target.iv_icon = finder.castView(view, R.id.av_icon_iv, "field 'iv_icon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.starInfoClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.av_iv_previewImg, "field 'iv_previewImg'");
        target.iv_previewImg = finder.castView(view, R.id.av_iv_previewImg, "field 'iv_previewImg'");
        view = finder.findRequiredView(source, R.id.av_replay_lly, "field 'replay_lly'");
        target.replay_lly = finder.castView(view, R.id.av_replay_lly, "field 'replay_lly'");
        view = finder.findRequiredView(source, R.id.av_txt_time_trailers_month, "field 'tv_time_trailers_mont'");
        target.tv_time_trailers_mont = finder.castView(view, R.id.av_txt_time_trailers_month, "field 'tv_time_trailers_mont'");
        view = finder.findRequiredView(source, R.id.av_txt_time_trailers, "field 'tv_time_trailers'");
        target.tv_time_trailers = finder.castView(view, R.id.av_txt_time_trailers, "field 'tv_time_trailers'");
        // This icon and iv_full_collection both route to collectionClick; the activity keeps their
        // images matched.
        view = finder.findRequiredView(source, R.id.av_iv_collection, "field 'iv_collection' and method 'collectionClick'");
        target.iv_collection = finder.castView(view, R.id.av_iv_collection, "field 'iv_collection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.collectionClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.av_tv_collection_num, "field 'tv_collection_num'");
        target.tv_collection_num = finder.castView(view, R.id.av_tv_collection_num, "field 'tv_collection_num'");
        view = finder.findRequiredView(source, R.id.av_tv_message_num, "field 'tv_message_num'");
        target.tv_message_num = finder.castView(view, R.id.av_tv_message_num, "field 'tv_message_num'");
        view = finder.findRequiredView(source, R.id.av_tv_share_num, "field 'tv_share_num'");
        target.tv_share_num = finder.castView(view, R.id.av_tv_share_num, "field 'tv_share_num'");
        view = finder.findRequiredView(source, R.id.av_tv_full_video_state, "field 'tv_full_video_state'");
        target.tv_full_video_state = finder.castView(view, R.id.av_tv_full_video_state, "field 'tv_full_video_state'");
        view = finder.findRequiredView(source, R.id.av_tv_full_nickname, "field 'tv_full_nickname'");
        target.tv_full_nickname = finder.castView(view, R.id.av_tv_full_nickname, "field 'tv_full_nickname'");
        view = finder.findRequiredView(source, R.id.av_iv_full_icon, "field 'iv_full_icon' and method 'starInfoClick'");
        target.iv_full_icon = finder.castView(view, R.id.av_iv_full_icon, "field 'iv_full_icon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.starInfoClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.av_iv_full_collection, "field 'iv_full_collection' and method 'collectionClick'");
        target.iv_full_collection = finder.castView(view, R.id.av_iv_full_collection, "field 'iv_full_collection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.collectionClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.av_video_layer_ui_rl, "field 'video_layer_ui'");
        target.video_layer_ui = finder.castView(view, R.id.av_video_layer_ui_rl, "field 'video_layer_ui'");
        view = finder.findRequiredView(source, R.id.av_ll_comment, "field 'layout_comment'");
        target.layout_comment = finder.castView(view, R.id.av_ll_comment, "field 'layout_comment'");
        view = finder.findRequiredView(source, R.id.av_ll_video_title, "field 'll_video_title'");
        target.ll_video_title = finder.castView(view, R.id.av_ll_video_title, "field 'll_video_title'");
        // The full-screen toggle gets a field, which the activity uses to change its icon and
        // visibility, as well as a click handler.
        view = finder.findRequiredView(source, R.id.av_full_screen_iv, "field 'iv_full_screen' and method 'fullScreenClick'");
        target.iv_full_screen = finder.castView(view, R.id.av_full_screen_iv, "field 'iv_full_screen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.fullScreenClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.av_ll_full_top, "field 'll_full_top'");
        target.ll_full_top = finder.castView(view, R.id.av_ll_full_top, "field 'll_full_top'");
        // The back buttons are bound for clicks only, with no field, so unbind has nothing to
        // clear for them; the normal and full-screen back buttons both reach exitClick.
        view = finder.findRequiredView(source, R.id.av_back_iv, "method 'exitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.exitClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.av_iv_full_back, "method 'exitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.exitClick(p0);
            }
        });
        // Share is listener-only as well; av_rl_share and av_iv_full_share both call shareClick.
        view = finder.findRequiredView(source, R.id.av_rl_share, "method 'shareClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.shareClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.av_iv_full_share, "method 'shareClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.shareClick(p0);
            }
        });
        // The comment button opens through messageClick; the count it updates is the separately
        // bound tv_message_num.
        view = finder.findRequiredView(source, R.id.av_rl_message, "method 'messageClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.messageClick(p0);
            }
        });
    }

    /**
     * Clears the 24 fields that bind assigned, so the activity stops holding its views; the click
     * listeners set in bind stay on the views, and any field read after this is null.
     */
    @Override
    public void unbind(T target) {
        target.av_video_layer_ll = null;
        target.rl_user_info = null;
        target.av_top_rl = null;
        target.video_title_tv = null;
        target.tv_video_state = null;
        target.tv_nickname = null;
        target.iv_icon = null;
        target.iv_previewImg = null;
        target.replay_lly = null;
        target.tv_time_trailers_mont = null;
        target.tv_time_trailers = null;
        target.iv_collection = null;
        target.tv_collection_num = null;
        target.tv_message_num = null;
        target.tv_share_num = null;
        target.tv_full_video_state = null;
        target.tv_full_nickname = null;
        target.iv_full_icon = null;
        target.iv_full_collection = null;
        target.video_layer_ui = null;
        target.layout_comment = null;
        target.ll_video_title = null;
        target.iv_full_screen = null;
        target.ll_full_top = null;
    }
}
