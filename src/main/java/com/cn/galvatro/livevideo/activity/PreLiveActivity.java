/*
 * Shows a viewer screen for a live or upcoming broadcast and the chat around it. onCreate reads
 * the VideoInfoModel passed under "msg1", fills the header, fan and collection widgets, registers
 * on the event bus and for connectivity broadcasts, then joins the chat group. Bus events drive
 * the rest: room entry enables the orientation listener, surface creation reaches mHandler as
 * message 266, which takes the wake lock and requests the host's view, and chat events either go
 * to the bottom panel or are parsed in customMsg. Fan and collection toggles go through
 * httpHelper, and one shared callback switches on a tag string to update state. The exit button,
 * back key, ExitVideo event and the anchor-stop dialog all end in onCloseVideo, which tears down
 * chat, releases the wake lock and finishes.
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
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.ErrorDialog;
import com.cn.galvatro.library.Interface.ChatMessageListener;
import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.AVRoomEventBus;
import com.cn.galvatro.library.eventbus.TIMEventBus;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.library.tencent.avsdk.ChatEntity;
import com.cn.galvatro.library.tencent.avsdk.MemberInfo;
import com.cn.galvatro.library.tencent.avsdk.UserInfo;
import com.cn.galvatro.library.tencent.avsdk.Util;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.library.view.FullScreenRelativeLayout;
import com.cn.galvatro.library.view.ViewPageLiveBottom;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.eventbus.RefreshVideoListEventBus;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVView;
import com.tencent.av.utils.PhoneStatusTools;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_av)
public class PreLiveActivity extends BaseActivity {

    private Context ctx;
    private AVRoomUtil avRoomUtil;
    private String groupId;
    private MyApplication mQavsdkApplication;
    private UserInfo mSelfUserInfo;
    private PowerManager.WakeLock wakeLock;
    private InputMethodManager mInputKeyBoard;
    private boolean isAVStart;
    private boolean isJoinGroup;
    /**
     * Starts as replayId in getIntentData; onCreate then replaces it with a fixed value when the
     * user's env is 1.
     */
    private int groupForPush;
    private int maxHeight;
    private int minHeight;
    private int praiseNum;

    /**
     * Collection flag (1 means collected) and count, mirrored into live_bottom; they change only
     * after a successful HTTP reply in httpResultCallBack.
     */
    private int collection_count;
    private int collection_state;
    /**
     * 1 means the user is already a fan; set_show_fan and set_fan both branch on this value.
     */
    private int fan_state;
    private int roomNum;
    private int liveState;
    /**
     * Three slots are allocated in onCreate, but hostRequestView fills only index 0 and passes a
     * count of 1.
     */
    private AVView[] mRequestViewList = null;
    private String[] mRequestIdentifierList = null;
    private MemberInfo hostMember = new MemberInfo();
    private boolean mIsPaused = false;
    /**
     * When true, the next back key press only clears it instead of leaving fullscreen or exiting.
     */
    private boolean mIsClicked = false;
    /**
     * Set once hostRequestView has scheduled the timer; it gates the anchor-start handling in
     * customMsg and the timer cancel in onCloseVideo.
     */
    private boolean mIsSuccess = false;
    /**
     * Set by anchor pause messages and cleared by anchor start; while true, updateWallTime skips
     * the display, though ticks keep counting.
     */
    private boolean mIsPause = false;
    private int mOnOffCameraErrorCode = 0;
    private int mSwitchCameraErrorCode = 0;
    /**
     * Begins as the room number as text and is replaced by the host identifier once a view request
     * goes out.
     */
    private String mRecvIdentifier = "";
    private String mHostIdentifier = "";
    private int mMaskViewCount = 0;
    private boolean currentCameraIsFront = true;

    @ViewInject(R.id.av_iv_previewImg)
    private ImageView iv_previewImg;

    @ViewInject(R.id.av_txt_time_trailers)
    private TextView tv_time_trailers;

    @ViewInject(R.id.av_txt_time_trailers_month)
    private TextView tv_time_trailers_mont;

    @ViewInject(R.id.av_replay_lly)
    private LinearLayout replay_lly;

    @ViewInject(R.id.av_user_info_rly)
    private RelativeLayout rl_user_info;

    @ViewInject(R.id.av_star_info_rl)
    private RelativeLayout rl_star_info;

    @ViewInject(R.id.av_fen_iv)
    private ImageView fen_iv;
    @ViewInject(R.id.av_fen_tv)
    private TextView fen_tv;

    /**
     * Starts false, so the toggle in onCreate leaves it true.
     */
    private boolean isShowToolbar = false;
    @ViewInject(R.id.av_tv_video_state)
    private TextView tv_video_state;

    @ViewInject(R.id.av_title_tv)
    private TextView video_title_tv;

    @ViewInject(R.id.av_watch_count_tv)
    private TextView watch_count_tv;

    @ViewInject(R.id.av_nickname_tv)
    private TextView user_name_tv;

    @ViewInject(R.id.av_video_layer_ui_rl)
    private FullScreenRelativeLayout video_layer_ui;

    @ViewInject(R.id.av_icon_iv)
    private FilterImageView user_icon;

    @ViewInject(R.id.av_video_layer_ll)
    private FullScreenRelativeLayout av_video_layer_ll;

    private String value = "http://192.168.10.88/video/app/userMall/purchase?replayId=%1$d&language=%2$s&userName=%3$s&userPwd=%4$s";

    @ViewInject(R.id.av_vis)
    private ViewPageLiveBottom live_bottom;

    MyDialog exitDialog;

    /**
     * Daemon timer created in initView and replaced in hostRequestView; onCloseVideo cancels it
     * only when mIsSuccess is set, which is exactly when the replacement was scheduled.
     */
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;

    private VideoInfoModel videoInfo;

    private UserInfoModel model;

    /**
     * Passed to requestViewList; completion is only logged, so the result of the request is not
     * acted on.
     */
    private AVEndpoint.RequestViewListCompleteCallback mRequestViewListCompleteCallback = new AVEndpoint.RequestViewListCompleteCallback() {
        protected void OnComplete(String[] identifierList, int count, int result) {
            LogD(TAG, "RequestViewListCompleteCallback.OnComplete");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to be called before any content view is set, which is why these
        // window settings come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        ctx = this;

        mQavsdkApplication = getMyApplication();

        avRoomUtil = AVRoomUtil.getInstance();

        // onCreate dereferences videoInfo right after this call, so the "msg1" extra is a
        // precondition of the activity.
        getIntentData();

        getEventBus().register(this);

        Util.getNetWorkType(ctx);
        mSelfUserInfo = mQavsdkApplication.getMyselfUserInfo();

        // Gates the listener and flag work in onResume, onPause, onStop and onDestroy.
        isAVStart = true;

        // When liveState is 2, the preview image and the scheduled start time are shown; getTime
        // splits the formatted time into its date part and its clock part.
        if (2 == videoInfo.liveState) {

            ImageBindUtil util = ImageBindUtil.getInstance(this);
            util.setImageBind(videoInfo.previewImg, iv_previewImg, ImageBindUtil.ImageOptionsType.imageOptions_12_10);

            replay_lly.setVisibility(View.VISIBLE);
            iv_previewImg.setVisibility(View.VISIBLE);
            String[] time = getTime(videoInfo.startTime);
            tv_time_trailers_mont.setText("" + time[0]);
            tv_time_trailers.setText("" + time[1]);

        } else {
            replay_lly.setVisibility(View.GONE);
            iv_previewImg.setVisibility(View.GONE);
        }

        if (mSelfUserInfo.getEnv() == 1) {
            groupForPush = 14010;
        }
        mRecvIdentifier = "" + roomNum;

        mIsSuccess = false;
        // Arrays for the view request; only the first element of each is used by hostRequestView.
        mRequestIdentifierList = new String[3];
        mRequestViewList = new AVView[3];
        initView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy; the receiver only logs network changes.
        registerReceiver(connectionReceiver, intentFilter);

        isShowToolbar = isShowToolbar ? false : true;

        // Only creates the listener; it starts receiving readings when startAV or onResume enables
        // it.
        registerOrientationListener();

        // Joined last, after bus registration, so the join-success TIMEvent can reach
        // onEventMainThread.
        avRoomUtil.joinGroup(ctx, groupId);
    }


    private void getIntentData() {
        // The chat listener is attached before any intent data is read; it does not depend on
        // videoInfo.
        initIMView();
        model = getUserInfoModel();
        videoInfo = (VideoInfoModel) getIntent().getSerializableExtra("msg1");
        if (videoInfo != null) {

            groupId = videoInfo.chatId;
            roomNum = videoInfo.replayId;
            liveState = videoInfo.liveState;
            mHostIdentifier = "" + videoInfo.anchorId;
            // The push group defaults to the room number; onCreate may override it afterwards.
            groupForPush = roomNum;

            video_title_tv.setText("" + videoInfo.replayName);
            tv_video_state.setText(1 == videoInfo.liveState ? getString(R.string.playtype_live) : getString(R.string
                    .playtype_prelive));
            watch_count_tv.setText("" + videoInfo.count);
            user_name_tv.setText(videoInfo.nickName);
            // The model carries booleans while the activity keeps 0/1 ints, which is the form
            // live_bottom.setCollection and the HTTP callback use.
            collection_state = videoInfo.collectState ? 1 : 0;
            collection_count = videoInfo.collectCount;
            live_bottom.setCollection(collection_state, collection_count);
            fan_state = videoInfo.fanState ? 1 : 0;
            set_show_fan();
            setSnapUp();
        }
    }


    /**
     * 加载限购列表
     */
    private void setSnapUp() {
        // The snap-up list address is built from the template with the login ticket, user id,
        // replay id and platform name; refreshSnapUp reloads it when the anchor starts.
        String url = String.format(HttpConfig.DETAILBLOCK, model.ticket, model.userId, videoInfo.replayId,
                BuildConfig.platform.toString());
        SsamLog.d("HttpHelper", "url:" + url);
        live_bottom.setSnapUp(url);
    }


    private void initView() {
        PowerManager pm = (PowerManager) getSystemService(ctx.POWER_SERVICE);
        // The wake lock is only created here; AVUIRefresh acquires it and onCloseVideo or
        // onDestroy release it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");

        mInputKeyBoard = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Timer(true) runs its thread as a daemon, so it does not keep the process alive on its
        // own.
        mVideoTimer = new Timer(true);
    }


    public void AVUIRefresh() {
        Log.d("AvContextControl", "onReceive action视屏控件初始化成功通知 = ");
        // Message 266 is sent when the surface is created. The screen wake lock taken here is
        // released in onCloseVideo or onDestroy, and only if it is held.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // Requests the host's stream with the anchor id taken from the intent.
        hostRequestView(mHostIdentifier);
    }


    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 无移动网络的设备上对应的 NetworkInfo 为 null
            boolean mobileConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            LogE(TAG, "WL_DEBUG netinfo mobile = " + mobileConnected + ", wifi = " + wifiConnected);
            // The value from getNetWorkType is only logged here.
            int netType = Util.getNetWorkType(ctx);
            LogE(TAG, "WL_DEBUG connectionReceiver getNetWorkType = " + netType);
            if (!mobileConnected && !wifiConnected) {
                // unconnect network
                LogE(TAG, "WL_DEBUG connectionReceiver no network = ");
            }
        }
    };

    /* 事件广播 */
    public void onEventAsync(AVRoomEventBus event) {
        // Events arrive on a background thread and are ignored unless this activity is on top, so
        // a screen behind it does not react.
        if (isTopActivity()) {
            switch (event.getAVRoomType()) {
                case AVRoomType_enter:
                    if (event.getResult() == 0) {
                        startAV();
                    }
                    break;
                case AVRoomType_surface_created:
                    // Surface creation arrives off the main thread, so it is forwarded to
                    // mHandler, which runs AVUIRefresh on the thread that created the activity.
                    mHandler.sendEmptyMessage(266);
                    break;
                case AVRoomType_switch_camera_complete:
                    mSwitchCameraErrorCode = event.getResult();
                    event.isEnable();
                    if (mSwitchCameraErrorCode == 0) {
                        Log.d(TAG, "onSwitchCamera  " + currentCameraIsFront);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 事件广播
    public void onEventMainThread(String collection) {
        // Any String posted on the bus toggles the collection state, whatever its content.
        set_collection();
    }

    // 事件广播
    public void onEventMainThread(TIMEventBus event) {
        /**
         * 接收消息事件
         */
        switch (event.getAvRoomChatType()) {
            case AvRoomChatType_join_group_sussage:
                // On joining the chat group, the member entry is reported with the viewer count
                // from the intent.
                avRoomUtil.onMemberEnter(videoInfo.count);
                break;
            case AvRoomChatType_Receive_msg:
                ChatEntity entity = event.getChatEntity();
                live_bottom.addChatMsgData(entity);
                break;
            case AvRoomChatType_Custom_msg:
                customMsg(event.getCustomMsg());
                break;
        }
    }


    /**
     * 处理自定义的 TIM 消息
     *
     * @param text 消息的内容
     */
    private void customMsg(String text) {
        // Anchor start is acted on only while no view request has succeeded, so a repeated start
        // message does not request the stream again; the pause flag is cleared either way.
        if (AvRoomChatType.AvRoomChatType_Anchor_start.toString().equals(text)) {
            if (!mIsSuccess) {
                if (2 == videoInfo.liveState) {
                    replay_lly.setVisibility(View.GONE);
                    iv_previewImg.setVisibility(View.GONE);
                }
                SsamShowToast("" + text);
                live_bottom.refreshSnapUp();
                hostRequestView(mHostIdentifier);
            }
            mIsPause = false;
        } else if (AvRoomChatType.AvRoomChatType_Anchor_pause.toString().equals(text)) {
            mIsPause = true;
            SsamShowToast("主播临时退出直播");
        } else if (AvRoomChatType.AvRoomChatType_Anchor_stop.toString().equals(text)) {
            // Two list refresh events are posted before the dialog, and any button on the dialog
            // closes the video.
            getEventBus().post(new RefreshVideoListEventBus(1));
            getEventBus().post(new RefreshVideoListEventBus(3));
            ErrorDialog dialog = new ErrorDialog(this, "此直播已结束，请观看其他直播！", new ErrorDialogCallBack() {
                @Override
                public void errorClick(boolean isOk, String mssage) {
                    onCloseVideo();
                }
            });
            dialog.show();
        } else if (AvRoomChatType.AvRoomChatType_User_praise.toString().equals(text)) {
            // A praise only bumps the like count on the model; no view is updated here.
            videoInfo.setLikeCount(videoInfo.likeCount + 1);
        } else if (text.startsWith(AvRoomChatType.AvRoomChatType_User_enter.toString())) {
            // An enter text split by & into three or more parts takes the third part as the
            // absolute count, e.g. parts [prefix, x, 57] set 57; a shorter text adds one, e.g. 56
            // becomes 57.
            String[] s = text.split("&");
            if (2 < s.length) {
                int n = Integer.valueOf(s[2]);
                videoInfo.setCount(n);
            } else {
                videoInfo.setCount(videoInfo.count + 1);
            }
            watch_count_tv.setText("" + videoInfo.count);
        } else if (AvRoomChatType.AvRoomChatType_User_exit.toString().equals(text)) {
        }
    }


    private void startAV() {
        // Called from onEventAsync after a successful room entry.
        isAVStart = true;
        startOrientationListener();
    }


    private void initIMView() {
        live_bottom.setChatMessageListener(new ChatMessageListener() {
            @Override
            public void message(String msg, boolean isPraise) {
                // Praise input is ignored here; for text, a toast warns when the group is not
                // joined, but the message is still sent.
                if (!isPraise) {
                    if (!avRoomUtil.isJoinGroup()) {
                        SsamShowToast(getString(R.string.toast_no_join_group));
                    }
                    live_bottom.cleanEditMsg();
                    // The nickname is read from a fresh getUserInfoModel call at send time rather
                    // than from the model field.
                    avRoomUtil.sendText(getUserInfoModel().nickName, msg);
                }
            }
        });
    }

    /**
     * 关闭页面提示框
     */
    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {
        @Override
        public void errorClick(boolean isOk, String mssage) {
            // Confirming runs the same exit steps as memberCloseAlertDialog; cancelling re-enables
            // the orientation listener that was stopped before the dialog.
            if (isOk) {
                avRoomUtil.onMemberExit();
                quitLive();
                onCloseVideo();
            }else {
                startOrientationListener();
            }
            exitDialog = null;
        }
    };

    /**
     * Exits at once without asking: stops the listener, reports the member exit, tells the server
     * (quitLive only sends while liveState is 1), then closes.
     */
    private void memberCloseAlertDialog() {
        stopOrientationListener();
        avRoomUtil.onMemberExit();
        quitLive();
        onCloseVideo();
    }

    /* 成员退出房间 */
    public void onEventMainThread(ExitVideo event) {
        // Here the close runs before the member-exit report, and any exception from either is
        // printed instead of propagating.
        try {
            onCloseVideo();
            avRoomUtil.onMemberExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseVideo() {
        stopOrientationListener();
        // mVideoTimer is cancelled only after a successful view request, which is when
        // hostRequestView scheduled a task on it.
        if (mIsSuccess) {
            mVideoTimer.cancel();
        }
        // Chat teardown and wake lock release happen before finish so they run even if the
        // activity is not destroyed right away.
        avRoomUtil.destroyTIM(false, groupId);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        finish();
    }


    @Event(value = R.id.av_exit_btn)
    private void exitClick(View view) {
        // In fullscreen the exit button only leaves fullscreen; a second press exits.
        if (av_video_layer_ll.isFullScreen()) {
            updateFullScreen();
        } else {
            memberCloseAlertDialog();
        }
    }

    @Event(value = R.id.av_share_bt)
    private void shareClick(View view) {
        // Fullscreen is left before the share menu opens, so the menu anchors to a visible
        // live_bottom.
        if (av_video_layer_ll.isFullScreen()) {
            updateFullScreen();
            showPopMenu(live_bottom, videoInfo, this);
        } else {
            showPopMenu(live_bottom, videoInfo, this);
        }
    }


    @Event(value = R.id.av_screen_bt)
    private void fullScreenClick(View view) {
        updateFullScreen();
    }


    @Event(value = R.id.av_star_info_rl)
    private void starInfoClick(View view) {
        UserInfoModel model = getUserInfoModel();
        // Returns early when not logged in; otherwise the star's iconId is passed under the same
        // "msg1" key.
        if (isNoLogin(this)) {
            return;
        } else {
            Intent intent = new Intent(this, StarInfoActivity.class);
            intent.putExtra("msg1", videoInfo.iconId);
            startActivity(intent);
        }
    }

    @Event(value = R.id.av_fen_iv)
    private void fenClick(View view) {
            set_fan();
    }


    private void updateFullScreen() {
        updateVideoWidth();
        // The branch reads the state before setFullScreen is called last, so leaving fullscreen
        // restores the overlays and entering it hides the keyboard and overlays.
        if (av_video_layer_ll.isFullScreen()) {
            rl_star_info.setVisibility(View.VISIBLE);
            rl_user_info.setVisibility(View.VISIBLE);
            live_bottom.setVisibility(View.VISIBLE);
        } else {
            HideSoftKeyboard();
            rl_star_info.setVisibility(View.GONE);
            rl_user_info.setVisibility(View.GONE);
            live_bottom.setVisibility(View.GONE);
        }
        av_video_layer_ll.setFullScreen();
    }

    private void updateVideoWidth() {
        video_layer_ui.updateHeight();
    }


    private void set_show_fan() {
        // A fan sees no follow button and the followed label; others see the button and the follow
        // label.
        if (1 == fan_state) {
            fen_iv.setVisibility(View.GONE);
            fen_tv.setText(getStringXMLValue(R.string.fened));
        } else {
            fen_iv.setVisibility(View.VISIBLE);
            fen_tv.setText(getStringXMLValue(R.string.fen));
        }

    }

    private void set_fan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", model.userId);
        params.put("iconId", videoInfo.iconId);
        // Delete when already a fan, post otherwise; the distinct tags "/fan" and action_fan tell
        // the callback which one succeeded, and fan_state changes only there.
        if (1 == fan_state) {
            httpHelper.doDelete(HttpConfig.action_fan, params, httpResultCallBack, "/fan");
        } else {
            httpHelper.doPost(HttpConfig.action_fan, params, httpResultCallBack, HttpConfig.action_fan);
        }
    }

    private void set_collection() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", model.userId);
        params.put("replayId", videoInfo.replayId);
        // Same pattern as set_fan: "/collection" marks a removal and action_user_collection an
        // addition for the callback.
        if (1 == collection_state) {
            httpHelper.doDelete(HttpConfig.action_user_collection, params, httpResultCallBack, "/collection");
        } else {
            httpHelper.doPost(HttpConfig.action_user_collection, params, httpResultCallBack,
                    HttpConfig.action_user_collection);
        }
    }


    private void quitLive() {
        // The server is told about the exit only while liveState is 1.
        if (1 == videoInfo.liveState) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("replayId", videoInfo.replayId);
            httpHelper.doPut(HttpConfig.action_liveReplay_quit, params, false, httpResultCallBack, "quit");
        }

    }

    HttpResultCallBack httpResultCallBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String url, HttpModel result, String code) {
            LogI(TAG, result.toString());
            // The loading dialog is dismissed on every reply; a failed reply shows its reason and
            // leaves all state unchanged.
            loadingDialogDismiss();
            if (!result.state) {
                SsamShowToast(result.reason);
            } else {
                if (code.equals("/fan")) {
                    // 取消粉
                    fan_state = 0;
                    SsamShowToast(getStringXMLValue(R.string.http_result_cancel_fan));
                    set_show_fan();
                } else if (code.equals(HttpConfig.action_fan)) {
                    fan_state = 1;
                    SsamShowToast(getStringXMLValue(R.string.http_result_fan));
                    set_show_fan();
                } else if (code.equals("/collection")) {
                    collection_state = 0;
                    // Count and flag move together, e.g. a collected video with count 10 shows 9
                    // and uncollected after a successful removal.
                    collection_count--;
                    SsamShowToast(getStringXMLValue(R.string.http_result_cancel_collection));
                    live_bottom.setCollection(collection_state, collection_count);
                } else if (code.equals(HttpConfig.action_user_collection)) {
                    collection_state = 1;
                    collection_count++;
                    SsamShowToast(getStringXMLValue(R.string.http_result_collection));
                    live_bottom.setCollection(collection_state, collection_count);
                } else if (code.equals("quit")) {

                }
            }
        }

    };


    private void joinHasVideo() {
    }

    /**
    * 请求主播的视频画面
    */
    public void hostRequestView(String identifier) {
        // 终端对象尚未获取，始终为空
        AVEndpoint endpoint = null;

        LogD(TAG, "hostRequestView identifie：r " + identifier + " endpoint ：" +
                endpoint);
        if (null != endpoint) {
            // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new
            // one is created; its task ticks every second starting one second from now.
            if (mVideoTimer != null) {
                mVideoTimer.cancel();
            }
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
            mIsSuccess = true;
            AVView view = new AVView();
            view.videoSrcType = AVView.VIDEO_SRC_TYPE_CAMERA;
            view.viewSizeType = AVView.VIEW_SIZE_TYPE_BIG;
            mRequestViewList[0] = view;
            mRequestIdentifierList[0] = identifier;
            mRequestViewList[0].viewSizeType = AVView.VIEW_SIZE_TYPE_BIG;

            // Only the first element of each array is sent, because the count argument is 1.
            int aa = AVEndpoint.requestViewList(
                    mRequestIdentifierList,
                    mRequestViewList, 1, mRequestViewListCompleteCallback);
            LogD(TAG, "请求界面aa: " + aa);

            mRecvIdentifier = identifier;
            ((MyApplication) getMyApplication()).setFirstAV(false);
            // Posts message 267, which mHandler routes to joinHasVideo.
            mHandler.sendEmptyMessage(267);
        } else {
            // The endpoint above is always null, so this branch always runs. The first call retries
            // once two seconds later through mHandler; clearing the first-AV flag before the retry
            // stops it from recursing again. Later calls only show a toast, and only while
            // liveState is 1.
            if (((MyApplication) getMyApplication()).isFirstAV()) {
                ((MyApplication) getMyApplication()).setFirstAV(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hostRequestView(mHostIdentifier);
                    }
                }, 2000);
            } else {
                if (1 == videoInfo.liveState) {
                    SsamShowToast("直播还没开始");
                }
            }
        }
    }

    /**
     * Counts one-second ticks from the timer thread; it is never reset, so it keeps growing across
     * anchor pauses.
     */
    private int second = 0;

    @Override
    protected void onStart() {
        super.onStart();
        if (!isAVStart) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the orientation listener that onPause disabled.
        if (isAVStart) {
            mIsPaused = false;
            Log.i(TAG, "onResume switchCamera!! ");
            startOrientationListener();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (isAVStart) {
            mIsPaused = true;
            Log.i(TAG, "onPause switchCamera!! ");
            stopOrientationListener();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (isAVStart) {
            // Clears the application's member-room success flag whenever the screen is no longer
            // visible.
            mQavsdkApplication.setHandleMemberRoomSuccess(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops further bus events from reaching a destroyed activity.
        getEventBus().unregister(this);
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        Log.d(TAG, "WL_DEBUG onDestroy");
        // Drops pending messages and the delayed retry from hostRequestView so none of them runs
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isAVStart) {
            mMaskViewCount = 0;
        }
    }





    /**
     * 监听返回键，当toolbar出现时，先隐藏toolbar
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A set mIsClicked consumes one back press; otherwise back leaves fullscreen if
                // active, or exits the video.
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
            default:
                break;
        }
        // Returning false reports the key as not handled.
        return false;

    }

    // 界面刷新消息
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 266:
                    AVUIRefresh();
                    break;

                case 267:
                    joinHasVideo();
                    break;
            case 257:
                updateWallTime();
                break;
            case 261:
                onCloseVideo();
                break;
                default:
                    break;
            }
            return false;
        }
    });

    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's own thread and only counts and posts; the display update happens
            // in mHandler.
            ++second;
            mHandler.sendEmptyMessage(257);
        }
    }
    private void updateWallTime() {
        // While paused the tick count keeps rising, so the display jumps on resume, e.g. paused at
        // 30 for 10 seconds shows 40 next.
        if (!mIsPause) {
            avRoomUtil.formatTime(second);
        }
    }

    private String[] getTime(Long t) {
        String timeStr =
                DataUtil.longTimeformatToMMddHHmms(t);
        String[] ss = timeStr.split(" ");
        // A formatted value without a space falls back to fixed zero text; one with a space yields
        // its parts, e.g. "A B" gives [A, B], and the caller uses the first two.
        if (1 >= ss.length) {
            return new String[]{"0月0日", "00:00"};
        } else {
            return ss;
        }
    }


    /**
     * 横竖屏控制
     */
    OrientationEventListener mOrientationEventListener = null;
    /**
     * Created once in onCreate, enabled by startAV and onResume, and disabled by onPause, the exit
     * paths and the confirm dialog.
     */
    int mRotationAngle = 0;

    void registerOrientationListener() {
        if (mOrientationEventListener == null) {
            // Uses the application context with UI sensor rate; creating it does not enable it.
            mOrientationEventListener = new VideoOrientationEventListener(super.getApplicationContext(),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    void startOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
    }

    void stopOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    class VideoOrientationEventListener extends OrientationEventListener {
        boolean mbIsTablet = false;
        /**
         * A negative value marks that no usable reading has been stored yet; the first reading
         * while isAVStart is set resets it to 0.
         */
        int mLastOrientation = -25;

        public VideoOrientationEventListener(Context context, int rate) {
            super(context, rate);
            mbIsTablet = PhoneStatusTools.isTablet(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                // An unknown reading is stored as the negative value, so the next valid reading
                // starts again from 0.
                mLastOrientation = orientation;
                return;
            }

            if (isAVStart) {
                if (mLastOrientation < 0) {
                    mLastOrientation = 0;
                }

                // Only a change of 20 degrees or more is stored; on tablets the reading is shifted
                // back 90 degrees and wrapped, e.g. 30 becomes -60, then 300.
                if (orientation - mLastOrientation >= 20 || orientation - mLastOrientation <= -20) {
                    if (mbIsTablet) {
                        orientation -= 90;
                        if (orientation < 0) {
                            orientation += 360;
                        }
                    }
                    mLastOrientation = orientation;
                }
            }
        }
    }
}
