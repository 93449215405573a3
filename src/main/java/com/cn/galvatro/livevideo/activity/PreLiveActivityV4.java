/*
 * Shows one video's detail screen from a VideoInfoModel passed as the intent extra "msg1". It
 * fills in the title, state label, author, counts and, for liveState 2, a preview image and split
 * start time. It switches between normal and full-screen layouts by showing or hiding the overlays
 * and calling setFullScreen on the video layer. Back keys and back buttons first leave full screen
 * and only then close the screen. Collection taps send a POST or DELETE on "collection/replay",
 * and the shared onNextListener applies the change only after a successful response. Leaving while
 * liveState is 1 sends a PUT to "replay/quit". The screen registers on the event bus during init,
 * unregisters in onDestroy, and closes on an ExitVideo event.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.library.view.FullScreenRelativeLayout;
import com.cn.galvatro.livevideo.Diaolg.CommentPopupWindow;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity4;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;

import java.util.HashMap;

/**
 * 视频播放界面
 */
public class PreLiveActivityV4 extends BaseActivity4 {

    /**
     * Its isFullScreen() state decides what the back, share and tap handlers do, and tapping it
     * toggles the full-screen header.
     */
    @Bind(R.id.av_video_layer_ll)
    FullScreenRelativeLayout av_video_layer_ll;
    @Bind(R.id.av_top_rl)
    LinearLayout av_top_rl;                         //视频顶部控制
    @Bind(R.id.av_ll_user_info)
    LinearLayout rl_user_info;                      //用户信息展示
    @Bind(R.id.av_title_tv)
    TextView video_title_tv;                        //视频的标题
    @Bind(R.id.av_tv_video_state)
    TextView tv_video_state;                        //视频状态 直播 预告
    @Bind(R.id.av_nickname_tv)
    TextView tv_nickname;                           //用户名
    @Bind(R.id.av_icon_iv)
    FilterImageView iv_icon;                        //用户头像
    @Bind(R.id.av_iv_previewImg)
    ImageView iv_previewImg;                        //视频图片
    @Bind(R.id.av_replay_lly)
    LinearLayout replay_lly;                        //视频时间

    @Bind(R.id.av_txt_time_trailers_month)
    TextView tv_time_trailers_mont;                 //视频时间(天)
    @Bind(R.id.av_txt_time_trailers)
    TextView tv_time_trailers;                      //视频时间
    @Bind(R.id.av_iv_collection)
    ImageView iv_collection;                        //收藏
    @Bind(R.id.av_tv_collection_num)
    TextView tv_collection_num;                     //收藏个数
    @Bind(R.id.av_tv_message_num)
    TextView tv_message_num;                        //评论个数
    @Bind(R.id.av_tv_share_num)
    TextView tv_share_num;                          //转发个数

    @Bind(R.id.av_tv_full_video_state)
    TextView tv_full_video_state;                   //全屏视频状态
    @Bind(R.id.av_tv_full_nickname)
    TextView tv_full_nickname;                      //全屏用户昵称
    @Bind(R.id.av_iv_full_icon)
    FilterImageView iv_full_icon;                   //全屏用户头像
    @Bind(R.id.av_iv_full_collection)
    ImageView iv_full_collection;                   //全屏收藏
    @Bind(R.id.av_video_layer_ui_rl)
    FullScreenRelativeLayout video_layer_ui;        //视频的ui对话框

    @Bind(R.id.av_ll_comment)
    LinearLayout layout_comment;                    //评论框

    @Bind(R.id.av_ll_video_title)
    LinearLayout ll_video_title;                    //视频标题

    @Bind(R.id.av_full_screen_iv)
    ImageView iv_full_screen;                       //视频全屏
    @Bind(R.id.av_ll_full_top)
    LinearLayout ll_full_top;                       //全屏头部

    /**
     * Filled in getIntentData; its userId is sent with every collection request, so it must be
     * non-null when collectionClick runs.
     */
    private UserInfoModel model;
    /**
     * Read directly by init and every click handler, so the "msg1" extra must be present.
     */
    private VideoInfoModel videoInfo;
    /**
     * Local copy of the collection state; it changes only in onNextListener after the server
     * confirms, never on the click itself.
     */
    private boolean collection_state;               //是否收藏
    private int collection_count;                   //收藏的个数
    ImageBindUtil imageBindUtil;
    private boolean isShowToolbar = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_av_v4;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        // Must come before getIntentData, which loads both avatar images through imageBindUtil.
        imageBindUtil = ImageBindUtil.getInstance(this);

        getIntentData();

        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // ExitVideo events.
        getEventBus().register(this);

        // Only liveState 2 shows the preview image and start time; any other value hides both.
        if (2 == videoInfo.liveState) {
            imageBindUtil.setImageBind(videoInfo.previewImg, iv_previewImg, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
            replay_lly.setVisibility(View.VISIBLE);
            iv_previewImg.setVisibility(View.VISIBLE);

            // For a start time formatted as "X Y", times becomes ["X", "Y"]; getTime falls back to
            // fixed placeholders when there is no space.
            String times[] = getTime(videoInfo.startTime);
            tv_time_trailers_mont.setText("" + times[0]);
            tv_time_trailers.setText("" + times[1]);

        } else {
            replay_lly.setVisibility(View.GONE);
            iv_previewImg.setVisibility(View.GONE);
        }
        isShowToolbar = !isShowToolbar;


    }

    /**
     * 读取传入的视频信息并显示
     */
    private void getIntentData() {
        model = getUserInfoModel();
        // If the extra is missing, the views keep their layout defaults here, but
        // initAllMembersView then reads videoInfo.liveState.
        videoInfo = (VideoInfoModel) getIntent().getSerializableExtra("msg1");
        if (videoInfo != null) {
            video_title_tv.setText("" + videoInfo.replayName);
            // liveState 1 gets the live label; every other value, including 2, gets the prelive
            // label.
            tv_video_state.setText(1 == videoInfo.liveState ? getString(R.string.playtype_live)
                    : getString(R.string.playtype_prelive));
            collection_state = videoInfo.collectState;
            collection_count = videoInfo.collectCount;
            tv_share_num.setText("" + videoInfo.shareCount);
            // Must follow the two assignments above, because set_show_collect reads
            // collection_state and collection_count.
            set_show_collect();
            tv_message_num.setText("" + videoInfo.messageCount);
            tv_nickname.setText("" + videoInfo.iconName);
            imageBindUtil.setImageBind(videoInfo.iconImg, iv_icon, ImageBindUtil.ImageOptionsType.imageOptions_head);
            // Shows author and title joined by a dash, e.g. iconName "A" and replayName "B" give
            // "A-B".
            tv_full_nickname.setText(videoInfo.iconName + "-" + videoInfo.replayName);
            imageBindUtil.setImageBind(videoInfo.iconImg, iv_full_icon, ImageBindUtil.ImageOptionsType.imageOptions_head);
        }
    }

    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {

        // On confirmation it quits and closes, the same steps as memberCloseAlertDialog;
        // exitDialog is cleared whether or not the user confirmed.
        @Override
        public void errorClick(boolean isOk, String mssage) {

            if (isOk) {

                quitLive();
                onCloseVideo();
            }
            exitDialog = null;

        }
    };

    MyDialog exitDialog;

    /**
     * Closes without asking: quitLive issues its request, which it does only when liveState is 1,
     * before finish runs.
     */
    private void memberCloseAlertDialog() {
        quitLive();
        onCloseVideo();
    }

    /**
     * Called on the main thread for each posted ExitVideo; any exception from closing is printed
     * and swallowed.
     */
    public void onEventMainThread(ExitVideo event) {
        try {
            onCloseVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭界面
     */
    private void onCloseVideo() {
        finish();
    }

    @OnClick({R.id.av_back_iv, R.id.av_iv_full_back})
    public void exitClick(View v) {

        // In full screen, back only restores the normal layout; a second press then leaves.
        if (av_video_layer_ll.isFullScreen()) {
            updateFullScreen();
        } else {
            memberCloseAlertDialog();
        }

    }

    @OnClick({R.id.av_iv_full_share, R.id.av_rl_share})
    public void shareClick(View v) {

        // Full screen is left before the share menu opens, so the menu shows over the normal
        // layout; both branches pass the same replayId.
        if(av_video_layer_ll.isFullScreen()) {

            updateFullScreen();

            showPopMenu(av_video_layer_ll, videoInfo.replayId);

        } else {
            showPopMenu(av_video_layer_ll, videoInfo.replayId);
        }

    }

    @OnClick(R.id.av_full_screen_iv)
    public void fullScreenClick(View v) {

        updateFullScreen();
    }

    @OnClick({R.id.av_icon_iv, R.id.av_iv_full_icon})
    public void starInfoClick(View v) {

        // The returned model is not stored; the login check on the next line decides whether the
        // dialog opens.
        getUserInfoModel();
        if(isNoLogin(this)) {
           return;
        }

        new StarDialog(this, videoInfo);

    }

    private void updateFullScreen() {
        // The isFullScreen() check below reads the state before setFullScreen at the end runs, so
        // each branch sets up the layout being switched to.
        updateVideoWidth();

        // Shown in both directions because showFullTopClick may have hidden it while in full
        // screen.
        iv_full_screen.setVisibility(View.VISIBLE);

        //竖屏
        if (av_video_layer_ll.isFullScreen()) {
            iv_full_screen.setImageResource(R.mipmap.iv_exit_full_screen);
            rl_user_info.setVisibility(View.VISIBLE);
            layout_comment.setVisibility(View.VISIBLE);

            av_top_rl.setVisibility(View.VISIBLE);
            ll_video_title.setVisibility(View.VISIBLE);
            ll_full_top.setVisibility(View.GONE);

        } else {
            // Entering full screen: the keyboard is closed and the normal overlays hidden.
            // isShowFullTop is set to true to match the now-visible header, so the first tap on
            // the video hides it.
            HideSoftKeyboard();

            iv_full_screen.setImageResource(R.mipmap.full_screen);
            rl_user_info.setVisibility(View.GONE);
            layout_comment.setVisibility(View.GONE);

            av_top_rl.setVisibility(View.GONE);
            ll_video_title.setVisibility(View.GONE);

            isShowFullTop = true;
            ll_full_top.setVisibility(View.VISIBLE);

        }
        av_video_layer_ll.setFullScreen();
    }

    @OnClick({R.id.av_iv_collection,R.id.av_iv_full_collection})
    public void collectionClick(View v) {

        // No local state changes here; the icon and count update only when onNextListener gets a
        // successful reply.
        set_collection();
    }

    /**
     * Mirrors whether ll_full_top and iv_full_screen are visible in full screen; taps outside full
     * screen leave it untouched.
     */
    private boolean isShowFullTop;
    @OnClick(R.id.av_video_layer_ll)
    public void showFullTopClick(View v) {

        if(av_video_layer_ll.isFullScreen()) {

            isShowFullTop = !isShowFullTop;
            ll_full_top.setVisibility(isShowFullTop ? View.VISIBLE : View.GONE);
            iv_full_screen.setVisibility(isShowFullTop ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When true, the next back key release is swallowed and the flag is cleared instead of
     * exiting.
     */
    private boolean mIsClicked = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mIsClicked) {
                    mIsClicked = false;
                } else {
                    if (av_video_layer_ll.isFullScreen()) {
                        updateFullScreen();
                    } else {
                        memberCloseAlertDialog();
                    }
                }

                break;
        }
        return false;
    }


    @OnClick(R.id.av_rl_message)
    public void messageClick(View v) {

        // The popup gets the current count, and its callback writes the new count back to both
        // videoInfo and the label.
        CommentPopupWindow dialog = new CommentPopupWindow(this, videoInfo.replayId, videoInfo.messageCount,
            new CommentPopupWindow.ICommentNum() {
                @Override
                public void commentNum(Integer replayId, int num) {

                    // Counts reported for any other replayId are ignored.
                    if(videoInfo.replayId == replayId) {
                        videoInfo.setMessageCount(num);
                        tv_message_num.setText(""+num);
                    }
                }
            });
        // Anchored at the bottom of the window, using layout_comment only for its window.
        dialog.showAtLocation(layout_comment, Gravity.BOTTOM, 0, 0);

    }

    private void updateVideoWidth() {
    }

    /**
     * 显示视频的收藏信息
     */
    private void set_show_collect() {

        // Both icons are set together so the normal and full-screen views always show the same
        // state.
        tv_collection_num.setText(""+collection_count);
        if(collection_state) {
            iv_collection.setImageResource(R.mipmap.video_collection);
            iv_full_collection.setImageResource(R.mipmap.video_collection);
        }else{
            iv_collection.setImageResource(R.mipmap.video_no_collection);
            iv_full_collection.setImageResource(R.mipmap.video_no_collection);
        }
    }

    /**
     * 视频收藏
     */
    private void set_collection() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", model.userId);
        params.put("replayId", videoInfo.replayId);

        // The current state picks the verb: collected sends DELETE, otherwise POST. Both use the
        // same path, and onNextListener tells them apart by httpType.
        if(collection_state) {
            okHttpHelper.doDelete(onNextListener, "collection/replay",params);
        } else {
            okHttpHelper.doPost(onNextListener, "collection/replay",params);
        }
    }

    /**
     * 退出直播
     */
    private void quitLive() {
        // Only liveState 1 sends the quit request; other states close with no network call.
        if(1 == videoInfo.liveState) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("replayId", videoInfo.replayId);
            okHttpHelper.doPut(onNextListener, "replay/quit", params);
        }
    }

    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            LogI(TAG, result.toString());
            // Dismissed before the state check so it closes on both success and failure.
            loadingDialogDismiss();
            if(!result.state) {
                SsamShowToast(result.reason);
                return;
            }

            // requestCode equals the path given to okHttpHelper; a successful "replay/quit" falls
            // through without further action.
            if(requestCode.equals("collection/replay")) {
                if (HttpType.POST == httpType) {
                    collection_state = true;
                    collection_count += 1;
                    set_show_collect();
                    SsamShowToast(getStringXMLValue(R.string.http_result_collection));
                } else if (HttpType.DELETE == httpType) {
                    collection_state = false;
                    collection_count -= 1;
                    set_show_collect();
                    SsamShowToast(getStringXMLValue(R.string.http_result_cancel_collection));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Must match the register in initAllMembersView, otherwise the bus keeps this activity
        // referenced after it is destroyed.
        getEventBus().unregister(this);
    }

    /**
     * 把时间拆成日期和时刻两部分
     */
    private String[] getTime(Long t) {

        String dateTimes = DataUtil.longTimeformatToMMddHHmms(t);
        // Splits on single spaces; a formatted "A B" gives ["A", "B"], and any parts after the
        // second are ignored by the caller.
        String[] ss = dateTimes.split(" ");
        // A string with no space splits into one element, which brings in the placeholders "0月0日"
        // and "00:00" so callers can always read indexes 0 and 1.
        if (1 >= ss.length) {
            ss = new String[]{
                    "0月0日",
                    "00:00"
            };
        }
        return ss;
    }
}
