/*
 * Runs the viewer screen for one live or replayed stream. It reads a VideoInfoModel from the
 * intent extra "msg1", fills the header, collection, share and comment counters, joins the
 * stream's chat group and registers for event-bus events. Room events drive the video path: room
 * enter calls startAV, and surface creation posts VIDEO_SHOW_SELF to mHandler, which calls
 * AVUIRefresh and then hostRequestView. A successful request starts a one-second timer whose ticks
 * return through mHandler to update the elapsed time. Custom chat messages pause, resume or end
 * the stream and update counts, while leaving goes through onCloseVideo. That method exits the
 * chat group and the room, releases the wake lock and finishes. An orientation listener maps the
 * sensor angle onto the video rotation while the screen is in the foreground.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.ErrorDialog;
import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.AVRoomEventBus;
import com.cn.galvatro.library.eventbus.TIMEventBus;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.library.tencent.avsdk.Util;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.library.view.FullScreenRelativeLayout;
import com.cn.galvatro.livevideo.Diaolg.CommentPopupWindow;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity4;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.control.QavsdkControl;
import com.cn.galvatro.livevideo.eventbus.RefreshVideoListEventBus;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.av.utils.PhoneStatusTools;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频界面
 */
public class AvActivityV4 extends BaseActivity4 {
    /**
     * Comes from getUserInfoModel in getIntentData; its userId is the only part used, as the user
     * key of the collection requests.
     */
    private UserInfoModel model;
    ImageBindUtil imageBindUtil;
    @Bind(R.id.av_video_layer_ll)
    FullScreenRelativeLayout av_video_layer_ll;
    @Bind(R.id.av_ll_user_info)
    LinearLayout rl_user_info;
    @Bind(R.id.av_top_rl)
    LinearLayout av_top_rl;
    @Bind(R.id.av_title_tv)
    TextView video_title_tv;
    @Bind(R.id.av_tv_video_state)
    TextView tv_video_state;
    @Bind(R.id.av_nickname_tv)
    TextView tv_nickname;
    @Bind(R.id.av_icon_iv)
    FilterImageView iv_icon;
    @Bind(R.id.av_iv_previewImg)
    ImageView iv_previewImg;
    @Bind(R.id.av_replay_lly)
    LinearLayout replay_lly;
    @Bind(R.id.av_txt_time_trailers_month)
    TextView tv_time_trailers_mont;
    @Bind(R.id.av_txt_time_trailers)
    TextView tv_time_trailers;
    @Bind(R.id.av_iv_collection)
    ImageView iv_collection;
    @Bind(R.id.av_tv_collection_num)
    TextView tv_collection_num;
    @Bind(R.id.av_tv_message_num)
    TextView tv_message_num;
    @Bind(R.id.av_tv_share_num)
    TextView tv_share_num;
    @Bind(R.id.av_tv_full_video_state)
    TextView tv_full_video_state;
    @Bind(R.id.av_tv_full_nickname)
    TextView tv_full_nickname;
    @Bind(R.id.av_iv_full_icon)
    FilterImageView iv_full_icon;
    @Bind(R.id.av_iv_full_collection)
    ImageView iv_full_collection;
    @Bind(R.id.av_video_layer_ui_rl)
    FullScreenRelativeLayout video_layer_ui;
    @Bind(R.id.av_ll_video_title)
    LinearLayout ll_video_title;
    @Bind(R.id.av_full_screen_iv)
    ImageView iv_full_screen;
    @Bind(R.id.av_ll_comment)
    LinearLayout layout_comment;
    @Bind(R.id.av_ll_full_top)
    LinearLayout ll_full_top;
    /**
     * Both arrays are allocated with three slots in initAllMembersView, but hostRequestView fills
     * only slot 0 and passes a count of 1.
     */
    private AVView[] mRequestViewList = null;
    private String[] mRequestIdentifierList = null;

    /**
     * Taken from videoInfo.replayId, and used only to seed mRecvIdentifier as text.
     */
    private int roomNum;//房间号

    private Context ctx;
    private PowerManager.WakeLock wakeLock;

    /**
     * When true, the next back key-up only resets it instead of leaving the screen.
     */
    private boolean mIsClicked = false;
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    /**
     * Becomes true once the host's endpoint is found; it stops a second view request when the
     * anchor-start message arrives, and decides whether onCloseVideo cancels the timer.
     */
    private boolean mIsSuccess = false;
    /**
     * Set by the anchor-pause message and cleared by anchor-start; while true, timer ticks still
     * count up in second but the elapsed time is not formatted.
     */
    private boolean mIsPause = false;

    private InputMethodManager mInputKeyBoard;

    private int liveState;
    /**
     * Result code of the most recent camera switch; currentCameraIsFront is refreshed only when it
     * is 0.
     */
    private int mSwitchCameraErrorCode = 0;
    private QavsdkControl mQavsdkControl;
    private AVRoomUtil avRoomUtil;
    private MyApplication mQavsdkApplication;
    private boolean isJoinGroup;
    /**
     * Starts as the room number in text form and becomes the host identifier once that host's view
     * is requested; joinHasVideo passes it to the video control.
     */
    private String mRecvIdentifier = "";
    private String mHostIdentifier = "";
    /**
     * The count and the state below are changed only after the server confirms a collection
     * request, so they follow the server rather than the taps.
     */
    private int collection_count;//收藏数量
    private boolean collection_state;//收藏状态
    private String groupId;//聊天室ID
    private VideoInfoModel videoInfo;
    /**
     * Set true during initAllMembersView and never cleared here, so the lifecycle callbacks always
     * forward to mQavsdkControl.
     */
    private boolean isAVStart;
    private boolean isShowToolbar = false;
    private boolean currentCameraIsFront = true;//当前摄像头
    MyDialog exitDialog;
    /**
     * On confirm this does the same exit steps as memberCloseAlertDialog apart from stopping
     * orientation, which onCloseVideo does anyway; on cancel it re-enables the orientation
     * listener. exitDialog is cleared in both cases.
     */
    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {
        @Override
        public void errorClick(boolean isOk, String mssage) {
            if (isOk) {
                avRoomUtil.onMemberExit();
                quitLive();
                onCloseVideo();
            } else {
                startOrientationListener();
            }
            exitDialog = null;
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_av_v4;
    }

    /**
     * One listener serves every request this screen sends: collection POST and DELETE, and the
     * replay/quit PUT. The loading dialog is dismissed first, whatever the outcome. Only
     * collection/replay results change state. For example, a count of 5 becomes 6 with the filled
     * icon after a POST succeeds, and a later DELETE brings it back to 5.
     */
    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            LogI(TAG, result.toString());
            loadingDialogDismiss();
            // A failed result only shows the server's reason, so the collection state is unchanged
            // and the next tap sends the same kind of request again.
            if (!result.state) {
                SsamShowToast(result.reason);
                return;
            }
            if (requestCode.equals("collection/replay")) {
                if (HttpType.POST == httpType) {
                    collection_state = true;
                    collection_count++;
                    set_show_collect();
                    SsamShowToast(getStringXMLValue(R.string.http_result_collection));
                } else if (HttpType.DELETE == httpType) {
                    collection_state = false;
                    collection_count--;
                    set_show_collect();
                    SsamShowToast(getStringXMLValue(R.string.http_result_cancel_collection));
                }
            }
        }
    };

    /**
     * Order matters here. getIntentData must come before anything that reads videoInfo, groupId or
     * mHostIdentifier, and initView must create the wake lock before any room event can reach
     * AVUIRefresh. videoInfo is read below without a null check, so the intent must carry "msg1".
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        imageBindUtil = ImageBindUtil.getInstance(this);
        ctx = this;
        mQavsdkApplication = getMyApplication();
        mQavsdkControl = mQavsdkApplication.getQavsdkControl();
        avRoomUtil = AVRoomUtil.getInstance();
        getIntentData();
        getEventBus().register(this);
        // A type of 0 leaves the control's current network type as it is; any other value is
        // stored.
        int nNetWorkType = Util.getNetWorkType(ctx);
        if (nNetWorkType != 0) {
            mQavsdkControl.setNetType(Util.getNetWorkType(ctx));
        }

        isAVStart = true;
        // The video control is attached to the content view only when an AV context already
        // exists; startAV repeats this after the room is entered.
        if (mQavsdkControl.getAVContext() != null) {
            mQavsdkControl.onCreate(mQavsdkApplication, findViewById(android.R.id.content));
        }
        // 2: 回放
        if (2 == videoInfo.liveState) {
            ImageBindUtil util = ImageBindUtil.getInstance(this);
            util.setImageBind(videoInfo.previewImg, iv_previewImg, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
            replay_lly.setVisibility(View.VISIBLE);
            iv_previewImg.setVisibility(View.VISIBLE);
            String[] timePlayback = getTime(videoInfo.startTime);
            tv_time_trailers_mont.setText("" + timePlayback[0]);
            tv_time_trailers.setText("" + timePlayback[1]);
        } else {
            replay_lly.setVisibility(View.GONE);
            iv_previewImg.setVisibility(View.GONE);
        }
        // Seeds the receive identifier with the room number; hostRequestView replaces it with the
        // host identifier.
        mRecvIdentifier = "" + roomNum;

        mIsSuccess = false;
        mRequestIdentifierList = new String[3];
        mRequestViewList = new AVView[3];
        initView();
        // Receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered only here and unregistered in onDestroy.
        registerReceiver(connectionReceiver, intentFilter);
        isShowToolbar = !isShowToolbar;

        // This only creates the listener. It starts delivering angles after startAV, onResume or a
        // cancelled exit dialog enables it.
        registerOrientationListener();
        // A successful join comes back as the TIMEventBus type AvRoomChatType_join_group_sussage,
        // which reports this member's entry.
        avRoomUtil.joinGroup(ctx, groupId);//加入群组
    }

    /**
     * Copies the stream's fields into local state and the header views. A liveState of 1 shows the
     * live label, and any other value, including replay, shows the pre-live label. If the extra is
     * missing, every field keeps its default.
     */
    private void getIntentData() {
        model = getUserInfoModel();
        videoInfo = (VideoInfoModel) getIntent().getSerializableExtra("msg1");
        if (videoInfo != null) {
            groupId = videoInfo.chatId;
            roomNum = videoInfo.replayId;
            liveState = videoInfo.liveState;
            //主播ID
            mHostIdentifier = "" + videoInfo.anchorId;
            video_title_tv.setText("" + videoInfo.replayName);
            tv_video_state.setText((1 == videoInfo.liveState) ? getString(R.string.playtype_live) : getString(R.string.playtype_prelive));
            collection_state = videoInfo.collectState;//收藏状态
            collection_count = videoInfo.collectCount;//收藏次数
            tv_share_num.setText("" + videoInfo.shareCount);
            set_show_collect();
            tv_message_num.setText("" + videoInfo.messageCount);
            tv_nickname.setText("" + videoInfo.iconName);
            imageBindUtil.setImageBind(videoInfo.iconImg, iv_icon, ImageBindUtil.ImageOptionsType.imageOptions_head);

            // The full-screen title joins the two names with a dash, for example "Anna-Evening
            // show".
            tv_full_nickname.setText((videoInfo.iconName + "-" + videoInfo.replayName));
            imageBindUtil.setImageBind(videoInfo.iconImg, iv_full_icon, ImageBindUtil.ImageOptionsType.imageOptions_head);
        }
    }

    /**
     * Creates the screen wake lock, keeps the soft keyboard hidden at start, and makes the first
     * daemon Timer, which does not keep the process alive.
     */
    private void initView() {
        PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is reference-counted by default, so AVUIRefresh acquires it only when it is not
        // held and onCloseVideo or onDestroy releases it once.
        wakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "TAG");

        mInputKeyBoard = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // 默认隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mVideoTimer = new Timer(true);
    }

    /**
     * Runs on the main thread from VIDEO_SHOW_SELF, so the screen stays bright from the moment the
     * video surface exists.
     */
    public void AVUIRefresh() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        hostRequestView(mHostIdentifier);
    }

    /**
     * By the event-bus naming convention this runs on a background thread, which is why the
     * surface case hands off to mHandler instead of touching views. Events are ignored unless this
     * activity is on top.
     */
    public void onEventAsync(AVRoomEventBus event) {
        if (!isTopActivity()) {
            return;
        }
        switch (event.getAVRoomType()) {
            case AVRoomType_enter:
                // Only a result of 0 counts as a successful room entry; any other code leaves the
                // video stopped.
                if (event.getResult() == 0) {
                    startAV();
                }
                break;
            case AVRoomType_surface_created:
                mHandler.sendEmptyMessage(VIDEO_SHOW_SELF);
                break;
            case AVRoomType_switch_camera_complete:
                Log.d(TAG, " onSwitchCamera!! ACTION_SWITCH_CAMERA_COMPLETE  " + mQavsdkControl.getIsInOnOffCamera());
                mSwitchCameraErrorCode = event.getResult();
                event.isEnable();
                if (mSwitchCameraErrorCode == 0) {
                    // The front or back camera flag is refreshed only when the switch succeeded.
                    currentCameraIsFront = mQavsdkControl.getIsFrontCamera();
                    Log.d(TAG, "onSwitchCamera  " + currentCameraIsFront);
                }
                break;
        }
    }



    /**
     * Any String posted on the bus starts a collection toggle; the string's value is not read.
     */
    public void onEventMainThread(String collection) {
        set_collection();
    }

    public void onEventMainThread(TIMEventBus event) {
        switch (event.getAvRoomChatType()) {
            case AvRoomChatType_join_group_sussage:
                // Reports this member's entry together with the viewer count from the intent, once
                // the group join succeeds.
                avRoomUtil.onMemberEnter(videoInfo.count);
                break;
            case AvRoomChatType_Receive_msg:
                event.getChatEntity();
                break;
            case AvRoomChatType_Custom_msg:
                customMsg(event.getCustomMsg());
                break;
        }
    }

    /*TIM监听*/

    private void customMsg(String customText) {
        if (AvRoomChatType.AvRoomChatType_Anchor_start.toString().equals(customText)) {
//            视频开始
            if (!mIsSuccess) {
                if (2 == videoInfo.liveState) {
                    replay_lly.setVisibility(View.GONE);
                    iv_previewImg.setVisibility(View.GONE);
                }
                SsamShowToast("" + customText);
                hostRequestView(mHostIdentifier);
            }
            mIsPause = false;
        } else if (AvRoomChatType.AvRoomChatType_Anchor_pause.toString().equals(customText)) {
//            主播退出直播
            mIsPause = true;
            SsamShowToast("主播临时退出直播");
        } else if (AvRoomChatType.AvRoomChatType_Anchor_stop.toString().equals(customText)) {
//            直播结束
            getEventBus().post(new RefreshVideoListEventBus(1));
            getEventBus().post(new RefreshVideoListEventBus(3));
            ErrorDialog dialog = new ErrorDialog(this, "此直播已结束，请观看其他直播！", new ErrorDialogCallBack() {
                @Override
                public void errorClick(boolean isOk, String mssage) {
                    onCloseVideo();
                }
            });
            dialog.show();
        } else if (AvRoomChatType.AvRoomChatType_User_praise.toString().equals(customText)) {
//            点赞
            videoInfo.setLikeCount(videoInfo.likeCount + 1);
        } else if (customText.startsWith(AvRoomChatType.AvRoomChatType_User_enter.toString())) {
//            用户进入
            String[] s = customText.split("&");
            if (2 < s.length) {
                int n = Integer.valueOf(s[2]);
                videoInfo.setCount(n);
            } else {
                videoInfo.setCount(videoInfo.count + 1);
            }
        } else if (AvRoomChatType.AvRoomChatType_User_exit.toString().equals(customText)) {
//            用户退出
        }
    }

    /**
     * Called after a successful room entry; the orientation listener is enabled here for the first
     * time.
     */
    private void startAV() {
        if (mQavsdkControl.getAVContext() != null) {
            mQavsdkControl.onCreate(mQavsdkApplication, findViewById(android.R.id.content));
        }

        isAVStart = true;
        startOrientationListener();
    }

    /**
     * Leaves at once: it stops orientation updates, reports the exit to the chat, sends
     * replay/quit for a live stream, then closes the room and finishes.
     */
    private void memberCloseAlertDialog() {
        stopOrientationListener();
        avRoomUtil.onMemberExit();
        quitLive();
        onCloseVideo();
    }


    /**
     * Unlike the other exit paths, this closes the video before reporting the member exit, and any
     * exception is only printed.
     */
    public void onEventMainThread(ExitVideo event) {
        try {
            onCloseVideo();
            avRoomUtil.onMemberExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tick timer is cancelled only when a view request succeeded. The isHeld check lets this
     * run more than once without releasing the wake lock twice.
     */
    private void onCloseVideo() {
        stopOrientationListener();
        if (mIsSuccess) {
            mVideoTimer.cancel();
        }
        avRoomUtil.destroyTIM(false, groupId);
        //退出房间
        mQavsdkControl.exitRoom();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        finish();
    }

    @OnClick(R.id.av_back_iv)
    public void exitClick(View v) {
        // In full screen, back first restores the normal layout instead of leaving.
        if (av_video_layer_ll.isFullScreen()) {
            updateFullScreen();
        } else {
            memberCloseAlertDialog();
        }
    }

    @OnClick(R.id.av_rl_share)
    public void shareClick(View v) {
        // The share menu always opens in the normal layout, leaving full screen first if needed,
        // and is anchored to the video layer.
        if (av_video_layer_ll.isFullScreen()) {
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
        // The returned model is not used; the star dialog opens only when isNoLogin reports a
        // logged-in user.
        getUserInfoModel();
        if (!isNoLogin(this)) {
            new StarDialog(this, videoInfo);
        }
    }

    /**
     * Whether the full-screen top bar and the toggle button are showing; entering full screen sets
     * it, and taps on the video layer flip it.
     */
    private boolean isShowFullTop;

    /**
     * The branch reads the layout's state before the toggle at the end, so the true branch is the
     * way out of full screen. Leaving restores the normal views with rotation 0, and entering
     * hides them with rotation 270. The orientation listener may overwrite either rotation on its
     * next change of 20 degrees or more.
     */
    private void updateFullScreen() {
        iv_full_screen.setVisibility(View.VISIBLE);
        updateVideoWidth();
        if (av_video_layer_ll.isFullScreen()) {
            iv_full_screen.setImageResource(R.mipmap.iv_exit_full_screen);
            rl_user_info.setVisibility(View.VISIBLE);
            layout_comment.setVisibility(View.VISIBLE);
            av_top_rl.setVisibility(View.VISIBLE);
            ll_video_title.setVisibility(View.VISIBLE);
            ll_full_top.setVisibility(View.GONE);
            if (mQavsdkControl != null) {
                mQavsdkControl.setRotation(0);
            }
        } else {
            HideSoftKeyboard();
            iv_full_screen.setImageResource(R.mipmap.full_screen);
            rl_user_info.setVisibility(View.GONE);
            layout_comment.setVisibility(View.GONE);
            av_top_rl.setVisibility(View.GONE);
            ll_video_title.setVisibility(View.GONE);
            isShowFullTop = true;
            ll_full_top.setVisibility(View.VISIBLE);
            if (mQavsdkControl != null) {
                mQavsdkControl.setRotation(270);
            }
        }

        // Toggled last so the checks above see the state from before the switch.
        av_video_layer_ll.setFullScreen();
    }

    @OnClick(R.id.av_iv_collection)
    public void collectionClick(View v) {
        set_collection();
    }

    @OnClick(R.id.av_video_layer_ll)
    public void showFullTopClick(View v) {
        // Taps do nothing outside full screen. In full screen, each tap shows or hides the top bar
        // and the toggle button together.
        if (av_video_layer_ll.isFullScreen()) {
            isShowFullTop = !isShowFullTop;
            ll_full_top.setVisibility(isShowFullTop ? View.VISIBLE : View.GONE);
            iv_full_screen.setVisibility(isShowFullTop ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.av_rl_message)
    public void messageClick(View v) {
        // The popup reports the new comment count, which is applied only when its replayId matches
        // this stream, so a count for another stream is ignored.
        CommentPopupWindow dialog = new CommentPopupWindow(this, videoInfo.replayId, videoInfo.messageCount, new CommentPopupWindow.ICommentNum() {
            @Override
            public void commentNum(Integer replayId, int num) {
                if (videoInfo.replayId == replayId) {
                    videoInfo.setMessageCount(num);
                    tv_message_num.setText(num + "");
                }
            }
        });
        dialog.showAtLocation(layout_comment, Gravity.BOTTOM, 0, 0);
    }

    private void updateVideoWidth() {
        video_layer_ui.updateHeight();
    }

    /**
     * Keeps the counter and both the normal and full-screen collection icons matched to
     * collection_state.
     */
    private void set_show_collect() {
        tv_collection_num.setText("" + collection_count);
        if (collection_state) {
            iv_collection.setImageResource(R.mipmap.video_collection);
            iv_full_collection.setImageResource(R.mipmap.video_collection);
        } else {
            iv_collection.setImageResource(R.mipmap.video_no_collection);
            iv_full_collection.setImageResource(R.mipmap.video_no_collection);
        }
    }

    /**
     * The request type comes from the current confirmed state: collected sends DELETE, otherwise
     * POST. State changes only in onNextListener, so quick repeat taps before a reply send the
     * same type again.
     */
    private void set_collection() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", model.userId);
        params.put("replayId", videoInfo.replayId);
        if (collection_state) {
            okHttpHelper.doDelete(onNextListener, "collection/replay", params);
        } else {
            okHttpHelper.doPost(onNextListener, "collection/replay", params);
        }
    }

    /*退出直播或回放接口*/
    private void quitLive() {
        // 1: 直播中
        if (1 == videoInfo.liveState) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("replayId", videoInfo.replayId);
            okHttpHelper.doPut(onNextListener, "replay/quit", params);
        }
    }

    /**
     * Message codes for mHandler; they only need to differ from one another.
     */
    private static final int VIDEO_SHOW_SELF = 266;
    private static final int CLOSE_SELF = 261;
    private static final int VIDEO_SHOW_HAS_VIDEO_UI = 267;

    private static final int REFRESH_WALL_TIMER = 257;

    private void joinHasVideo() {
        // Marks the current receive identifier as having remote video, at index 0.
        mQavsdkControl.setRemoteHasVideo(true, mRecvIdentifier, 0);
    }

    /**
     * Looks up the host's endpoint in the AV room. If it is found, this starts the 1 s tick, marks
     * success, requests one view in slot 0 and tells mHandler to show remote video. If it is not
     * found on the app's first AV attempt, it tries once more 2 s later through mHandler. Later
     * misses only show a toast when the stream is live.
     */
    public void hostRequestView(String identifie) {
        LogD(TAG, "hostRequestView identifie：r " + identifie + " endpoint ：" + mQavsdkControl.getAVContext());
        AVEndpoint ept = ((AVRoomMulti) (mQavsdkControl.getAVContext().getRoom())).getEndpointById(identifie);
        LogD(TAG, "hostRequestView identifie：r " + identifie + " endpoint ：" + ept);
        if (ept != null) {
            // A cancelled java.util.Timer cannot schedule again, so a new Timer and task replace
            // the old ones. The second counter is not reset, so counting continues across
            // requests.
            if (mVideoTimer != null) {
                mVideoTimer.cancel();
            }
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
            mIsSuccess = true;
            AVView view = new AVView();
            view.videoSrcType = 1;
            view.viewSizeType = 1;
            mRequestViewList[0] = view;
            mRequestIdentifierList[0] = identifie;
            mRequestViewList[0].viewSizeType = 1;
            // A count of 1 means only slot 0 of both arrays is sent; the return code is logged
            // only.
            int aa = AVEndpoint.requestViewList(mRequestIdentifierList, mRequestViewList, 1, mRequestViewListCompleteCallback);
            LogD(TAG, "请求界面aa: " + aa);

            mRecvIdentifier = identifie;

            getMyApplication().setFirstAV(false);
            mHandler.sendEmptyMessage(VIDEO_SHOW_HAS_VIDEO_UI);
        }else {
            if(getMyApplication().isFirstAV()){
                // The flag is cleared before the retry, so the retry stops after one extra
                // attempt.
                getMyApplication().setFirstAV(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hostRequestView(mHostIdentifier);
                    }
                }, 2000);
                return;
            }
            if (1 == videoInfo.liveState) {
                SsamShowToast("直播还没开始");
            }
        }

    }

    /**
     * ************************************请求数据回调***************************************
     */

    private AVEndpoint.RequestViewListCompleteCallback mRequestViewListCompleteCallback = new AVEndpoint.RequestViewListCompleteCallback() {
        // Completion is only logged; video display does not wait for it.
        protected void OnComplete(String[] identifierList, int count, int result) {
            LogD(TAG, "RequestViewListCompleteCallback.OnComplete");
        }
    };

    /**
     * Created when the activity is constructed on the main thread, so every case runs there and
     * may touch views. VIDEO_SHOW_HAS_VIDEO_UI falls into default after joinHasVideo, which only
     * breaks.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_WALL_TIMER:
                    updateWallTime();
                    break;
                case CLOSE_SELF:
                    onCloseVideo();
                    break;
                case VIDEO_SHOW_SELF:
                    AVUIRefresh();
                    break;
                case VIDEO_SHOW_HAS_VIDEO_UI:
                    joinHasVideo();
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Counts timer ticks; it is incremented on the timer thread and read on the main thread
     * through REFRESH_WALL_TIMER.
     */
    private int second = 0;

    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            ++second;
            mHandler.sendEmptyMessage(REFRESH_WALL_TIMER);
        }
    }

    /**
     * onResume and onPause mirror each other: each forwards to the video control and turns
     * orientation updates on or off.
     */
    public void onResume() {
        super.onResume();
        if (isAVStart) {
            mQavsdkControl.onResume();
            Log.i(TAG, "onResume switchCamera!! ");
            startOrientationListener();
        }
    }

    protected void onPause() {
        super.onPause();
        if (isAVStart) {
            mQavsdkControl.onPause();
            Log.i(TAG, "onPause switchCamera!! ");
            stopOrientationListener();
        }
    }

    protected void onStart() {
        super.onStart();
        if (!isAVStart) {
        }
    }

    /**
     * Turns the camera off if it is on and clears the application's member-room success flag.
     */
    protected void onStop() {
        super.onStop();
        if (isAVStart) {
            if (mQavsdkControl.getIsEnableCamera()) {
                mQavsdkControl.toggleEnableCamera();
            }
            mQavsdkApplication.setHandleMemberRoomSuccess(false);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        Log.d(TAG, "WL_DEBUG onDestroy");
        // Removes pending messages and the delayed 2 s retry in hostRequestView, so neither runs
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (isAVStart) {
            mQavsdkControl.onDestroy();
        }
    }

    /**
     * Back key-up either consumes a pending mIsClicked, leaves full screen, or exits. It always
     * returns false.
     */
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

    private void updateWallTime() {
        // Ticks during a pause still raise second, so the shown time jumps by the paused span. For
        // example, 30 followed by 10 paused ticks shows 40 on resume.
        if (!mIsPause) {
            avRoomUtil.formatTime(second);
        }
    }

    /**
     * Splits the formatted start time at spaces into date and time. A result with no space gives
     * the defaults "0月0日" and "00:00".
     */
    private String[] getTime(Long t) {
        String[] ss = DataUtil.longTimeformatToMMddHHmms(t).split(" ");
        return 1 >= ss.length ? new String[]{"0月0日", "00:00"} : ss;
    }


    /**
     * On every connectivity broadcast, passes the current network type to the video control;
     * losing every network is only logged.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // 每次网络变化时判断当前的网络类型
            NetworkInfo mobNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean mobileConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            LogE(TAG,
                    "WL_DEBUG netinfo mobile = " + mobileConnected + ", wifi = " + wifiConnected);
            int networkType = Util.getNetWorkType(ctx);
            LogE(TAG, "WL_DEBUG connectionReceiver getNetWorkType = " + networkType);
            mQavsdkControl.setNetType(networkType);

            if (!mobileConnected && !wifiConnected) {
                LogE(TAG, "WL_DEBUG connectionReceiver no network = ");
            }
        }
    };


    //orientaion listener
    OrientationEventListener mOrientationEventListener = null;
    /**
     * Holds the last rotation bucket chosen by the orientation listener: 0, 90, 180 or 270.
     */
    int mRotationAngle = 0;

    /**
     * Creates the listener once. Repeated calls keep the same instance, and enable and disable act
     * on it.
     */
    void registerOrientationListener() {
        if (null == mOrientationEventListener) {
            mOrientationEventListener = new VideoOrientationEventListener(super.getApplicationContext(), SensorManager.SENSOR_DELAY_UI);
        }
    }

    void startOrientationListener() {
        if (null != mOrientationEventListener) {
            mOrientationEventListener.enable();
        }
    }


    void stopOrientationListener() {
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Rotates the video only when the angle moves 20 degrees or more from the last stored one.
     * Tablets are shifted by -90 first, and the stored angle is the shifted one. On a phone, 100
     * after 0 gives rotation 90, and 10 after 0 is ignored. On a tablet, 100 becomes 10 and gives
     * rotation 0.
     */
    class VideoOrientationEventListener extends OrientationEventListener {
        boolean mbIsTablet = false;
        /**
         * The starting value of -25 and ORIENTATION_UNKNOWN are both negative, and any negative
         * value is treated as 0 at the next known angle.
         */
        int mLastOrientation = -25;

        public VideoOrientationEventListener(Context context, int rate) {
            super(context, rate);
            mbIsTablet = PhoneStatusTools.isTablet(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                mLastOrientation = orientation;
            } else {
                if (isAVStart) {
                    if (mLastOrientation < 0) {
                        mLastOrientation = 0;
                    }
                    if (orientation - mLastOrientation >= 20 || orientation - mLastOrientation <= -20) {
                        if (mbIsTablet) {
                            orientation -= 90;
                            if (orientation < 0) {
                                orientation += 360;
                            }
                        }
                        mLastOrientation = orientation;
                        // The buckets are 315 to 359 and 0 to 44 for rotation 0, 45 to 134 for 90,
                        // 135 to 224 for 180, and 225 to 314 for 270.
                        if (orientation > 314 || orientation < 45) {
                            if (mQavsdkControl != null)
                                mQavsdkControl.setRotation(0);
                            mRotationAngle = 0;
                        } else if (orientation > 44 && orientation < 135) {
                            if (mQavsdkControl != null)
                                mQavsdkControl.setRotation(90);
                            mRotationAngle = 90;
                        } else if (orientation > 134 && orientation < 225) {
                            if (mQavsdkControl != null)
                                mQavsdkControl.setRotation(180);
                            mRotationAngle = 180;
                        } else {
                            if (mQavsdkControl != null)
                                mQavsdkControl.setRotation(270);
                            mRotationAngle = 270;
                        }
                    }
                }
            }
        }
    }

}
