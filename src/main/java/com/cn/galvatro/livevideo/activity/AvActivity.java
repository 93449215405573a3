/*
 * Plays one live or upcoming video room for a viewer. It reads the VideoInfoModel passed in the
 * intent, fills the header views, joins the chat group and drives the AV SDK through
 * QavsdkControl. Event bus callbacks link the steps: a successful room-enter event calls startAV,
 * and a surface-created event posts message 266 to mHandler, which calls AVUIRefresh and then
 * hostRequestView to request the host's stream. Once the stream is requested, a one-second Timer
 * counts seconds that mHandler turns into elapsed-time updates. Fan and collection toggles go
 * through httpHelper with a request code that httpResultCallBack uses to choose which local state
 * to flip, and closing goes through onCloseVideo.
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_av)
public class AvActivity extends BaseActivity {
    private Context ctx;

    // 播放相关的参数
    private MyApplication mQavsdkApplication;
    /**
     * Shared AV controller taken from the application; every room, camera, rotation and lifecycle
     * call in this screen goes through it.
     */
    private QavsdkControl mQavsdkControl;
    private UserInfo mSelfUserInfo;
    /**
     * Starts equal to roomNum in getIntentData and is replaced by a fixed value in onCreate when
     * the user's environment is 1.
     */
    private int groupForPush;
    /**
     * Chat group id from videoInfo.chatId, used both to join the group in onCreate and to leave it
     * in onCloseVideo.
     */
    private String groupId;
    private int roomNum;
    private AVRoomUtil avRoomUtil;

    MyDialog exitDialog;
    // 是否启用AV
    private boolean isAVStart;
    private boolean isJoinGroup;
    /**
     * Both request arrays get three slots in onCreate, but hostRequestView fills only slot 0 and
     * passes a count of 1.
     */
    private AVView[] mRequestViewList = null;
    private String[] mRequestIdentifierList = null;
    private MemberInfo hostMember = new MemberInfo();
    /**
     * Created as a daemon Timer in initView; hostRequestView cancels it and builds a fresh one
     * each time the host endpoint is found.
     */
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    private PowerManager.WakeLock wakeLock;// 锁屏
    private InputMethodManager mInputKeyBoard;
    private boolean mIsPaused = false;
    private boolean mIsClicked = false;
    /**
     * True once the host endpoint has been found; it makes onCloseVideo cancel the timer and stops
     * an anchor-start message from requesting the view again.
     */
    private boolean mIsSuccess = false;
    /**
     * Set by the anchor-pause message and cleared by anchor-start; while true, updateWallTime does
     * not push the elapsed time.
     */
    private boolean mIsPause = false;
    private int mOnOffCameraErrorCode = 0;
    private int mSwitchCameraErrorCode = 0;
    /**
     * Starts as the room number in onCreate and becomes the host identifier after a successful
     * view request; joinHasVideo reports video for this id.
     */
    private String mRecvIdentifier = "";
    /**
     * Built from videoInfo.anchorId; every view request and retry in this screen targets this
     * identifier.
     */
    private String mHostIdentifier = "";
    private int mMaskViewCount = 0;
    private int maxHeight;
    private int minHeight;
    private int praiseNum;
    //e播基本参数
    private UserInfoModel model;
    private VideoInfoModel videoInfo;
    @ViewInject(R.id.av_video_layer_ll)
    private FullScreenRelativeLayout av_video_layer_ll;
    @ViewInject(R.id.av_video_layer_ui_rl)
    private FullScreenRelativeLayout video_layer_ui;
    @ViewInject(R.id.av_star_info_rl)
    private RelativeLayout rl_star_info;
    @ViewInject(R.id.av_user_info_rly)
    private RelativeLayout rl_user_info;
    @ViewInject(R.id.av_iv_previewImg)
    private ImageView iv_previewImg;
    @ViewInject(R.id.av_txt_time_trailers)
    private TextView tv_time_trailers;
    @ViewInject(R.id.av_txt_time_trailers_month)
    private TextView tv_time_trailers_mont;

    @ViewInject(R.id.av_nickname_tv)
    private TextView user_name_tv;
    @ViewInject(R.id.av_watch_count_tv)
    private TextView watch_count_tv;
    @ViewInject(R.id.av_title_tv)
    private TextView video_title_tv;
    @ViewInject(R.id.av_tv_video_state)
    private TextView tv_video_state;
    @ViewInject(R.id.av_icon_iv)
    private FilterImageView user_icon;
    @ViewInject(R.id.av_vis)
    private ViewPageLiveBottom live_bottom;
    @ViewInject(R.id.av_fen_tv)
    private TextView fen_tv;
    @ViewInject(R.id.av_fen_iv)
    private ImageView fen_iv;
    @ViewInject(R.id.av_replay_lly)
    private LinearLayout replay_lly;


    // 是否显示工具栏
    private boolean isShowToolbar = false;
    private String value = "http://203.0.113.88/video/app/userMall/purchase?replayId=%1$d&language=%2$s&userName=%3$s&userPwd=%4$s";
    // 当前摄像头是否前置
    private boolean currentCameraIsFront = true;

    /**
     * Attaches the chat listener first, then copies the "msg1" VideoInfoModel into room
     * identifiers, header texts and fan or collection state; when the extra is absent none of
     * these fields are set.
     */
    private void getIntentData() {
        initIMView();
        model = this.getUserInfoModel();
        videoInfo = (VideoInfoModel) getIntent().getSerializableExtra("msg1");
        if (videoInfo != null) {
            groupId = videoInfo.chatId;
            roomNum = videoInfo.replayId;
            liveState = videoInfo.liveState;
            mHostIdentifier = "" + videoInfo.anchorId;
            groupForPush = roomNum;

            video_title_tv.setText("" + videoInfo.replayName);
            // A liveState of 1 shows the live label; every other value shows the preview label.
            tv_video_state.setText(1 == videoInfo.liveState ? getString(R.string.playtype_live) : getString(R.string.playtype_prelive));
            watch_count_tv.setText("" + videoInfo.count);
            user_name_tv.setText(videoInfo.nickName);

            collection_state = videoInfo.collectState;
            collection_count = videoInfo.collectCount;
            // The boolean is stored as 1 or 0 because set_show_fan and set_fan compare fan_state
            // with 1.
            fan_state = videoInfo.fanState ? 1 : 0;
            set_show_fan();
        }
    }

    /**
     * 设置直播底部聊天控件
     */
    private void setSnapUp() {
        // Fills HttpConfig.DETAILBLOCK with ticket, user id, replay id and platform in that order,
        // so the format's placeholders must expect that order.
        String url = String.format(HttpConfig.DETAILBLOCK, model.ticket, model.userId, videoInfo.replayId, BuildConfig.platform.toString());
        SsamLog.d("HttpHelper", "url:" + url);
        live_bottom.setSnapUp(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and fullscreen flags are set before super.onCreate, because
        // requestWindowFeature throws once content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        ctx = this;
        mQavsdkApplication = getMyApplication();
        mQavsdkControl = mQavsdkApplication.getQavsdkControl();
        avRoomUtil = AVRoomUtil.getInstance();

        // Runs before the rest of onCreate, which reads videoInfo and the room ids it sets.
        getIntentData();

        // Registers the onEvent handlers below; onDestroy unregisters them.
        getEventBus().register(this);

        // A network type of 0 is not passed on, so the controller keeps whatever type it had
        // before; the connectivity receiver, by contrast, passes every value.
        int netType = Util.getNetWorkType(ctx);
        if (netType != 0) {
            mQavsdkControl.setNetType(Util.getNetWorkType(ctx));
        }
        mSelfUserInfo = mQavsdkApplication.getMyselfUserInfo();
        // isAVStart gates the lifecycle forwarding in onResume, onPause, onStop and onDestroy; it
        // is set true here and again in startAV.
        isAVStart = true;

        // The controller is set up against the content view only when an AV context already
        // exists.
        if (mQavsdkControl.getAVContext() != null) {
            mQavsdkControl.onCreate(mQavsdkApplication, findViewById(android.R.id.content));
        }

        // liveState 2 shows the preview image and the start time split into a date part and a time
        // part by getTime; other states hide the replay panel and image.
        if (2 == videoInfo.liveState) {
            //视频预告
            ImageBindUtil util = ImageBindUtil.getInstance(this);
            util.setImageBind(videoInfo.previewImg, iv_previewImg,
                    ImageBindUtil.ImageOptionsType.imageOptions_12_10);

            replay_lly.setVisibility(View.VISIBLE);
            iv_previewImg.setVisibility(View.VISIBLE);
            String[] time = getTime(videoInfo.startTime);//"mm月dd日 hh:mm:ss"
            tv_time_trailers_mont.setText("" + time[0]);
            tv_time_trailers.setText("" + time[1]);
        } else {
            replay_lly.setVisibility(View.GONE);
            iv_previewImg.setVisibility(View.GONE);
        }

        if (mSelfUserInfo.getEnv() == 1) {
            groupForPush = 14010;
        }
        // Default receive identifier until hostRequestView replaces it with the host identifier.
        mRecvIdentifier = "" + roomNum;
        mIsSuccess = false;
        mRequestIdentifierList = new String[3];
        mRequestViewList = new AVView[3];

        initView();
        // Connectivity changes update the controller's network type; the receiver is unregistered
        // in onDestroy.
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, connectionFilter);
        isShowToolbar = !isShowToolbar;

        // Only creates the orientation listener; startAV and onResume enable it, and onPause and
        // the close paths disable it.
        registerOrientationListener();

        // Joined last; success comes back as a TIMEventBus join event, which reports this viewer's
        // entry with the current count.
        avRoomUtil.joinGroup(ctx, groupId);
    }

    /**
     * 初始化屏幕常亮锁、输入法和计时器
     */
    private void initView() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired only in AVUIRefresh. Wake locks are reference counted by default, so the isHeld
        // checks around acquire and release keep one acquire paired with one release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        mInputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A daemon Timer, so its thread does not keep the process alive; hostRequestView cancels
        // and replaces it before any task is scheduled.
        mVideoTimer = new Timer(true);
    }

    /**
     * Reached on the main thread through message 266; holds the screen on, then asks for the
     * host's video.
     */
    public void AVUIRefresh() {
        Log.d("AvContextControl", "onReceive action视屏控件初始化成功通知 = ");
        // The bright-screen wake lock is held from here until onCloseVideo or onDestroy releases it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        hostRequestView(mHostIdentifier);
    }


    /**
     * Runs on an EventBus background thread, so surface setup is handed to mHandler as message 266
     * instead of being done here. Events arrive only while this screen is the top activity;
     * otherwise they are dropped.
     */
    public void onEventAsync(AVRoomEventBus event) {
        if (!isTopActivity()) {//当房间页面不为顶层时
            return;
        }
        switch (event.getAVRoomType()) {
            case AVRoomType_enter:
                // Result 0 means the room was entered; any other result leaves the AV side
                // unstarted.
                if (event.getResult() == 0) {
                    startAV();
                }
                break;
            case AVRoomType_surface_created:
                mHandler.sendEmptyMessage(266);
                break;
            case AVRoomType_switch_camera_complete:
                Log.d(TAG, " onSwitchCamera!! ACTION_SWITCH_CAMERA_COMPLETE  " + mQavsdkControl.getIsInOnOffCamera());
                mSwitchCameraErrorCode = event.getResult();
                event.isEnable();
                if (mSwitchCameraErrorCode == 0) {
                    // The facing is read back only on success, so a failed switch leaves
                    // currentCameraIsFront unchanged.
                    currentCameraIsFront = mQavsdkControl.getIsFrontCamera();
                    Log.d(TAG, "onSwitchCamera  " + currentCameraIsFront);
                }
                break;
        }
    }


    /**
     * Every String posted on the event bus toggles the collection, whatever its text.
     */
    public void onEventMainThread(String collection) {
        set_collection();
    }

    public void onEventMainThread(TIMEventBus event) {
        switch (event.getAvRoomChatType()) {
            case AvRoomChatType_join_group_sussage:
                avRoomUtil.onMemberEnter(videoInfo.count);
                break;
            case AvRoomChatType_Receive_msg:
                ChatEntity entity = event.getChatEntity();
                live_bottom.addChatMsgData(entity);
                break;
            case AvRoomChatType_Custom_msg:
                customMsg(event.getCustomMsg());
                break;
            default:
                break;
        }
    }


    /**
     * Matches the text against AvRoomChatType constants' string forms. Example: the user-enter
     * string followed by "&a&37" splits into three parts and sets the count to 37; the bare
     * user-enter string adds one. The third part must be a decimal integer, since Integer.valueOf
     * throws otherwise.
     */
    private void customMsg(String customText) {
        if (AvRoomChatType.AvRoomChatType_Anchor_start.toString().equals(customText)) {
            // Anchor-start requests the host view only when no earlier request found the endpoint;
            // the pause flag is cleared in both cases.
            if (!mIsSuccess) {
                if (2 == videoInfo.liveState) {
                    replay_lly.setVisibility(View.GONE);
                    iv_previewImg.setVisibility(View.GONE);
                }
                SsamShowToast("" + customText);
                live_bottom.refreshSnapUp();
                hostRequestView(mHostIdentifier);
            }
            mIsPause = false;
        } else if (AvRoomChatType.AvRoomChatType_Anchor_pause.toString().equals(customText)) {
            mIsPause = true;
            SsamShowToast("主播临时退出直播");
        } else if (AvRoomChatType.AvRoomChatType_Anchor_stop.toString().equals(customText)) {
            // Posts two list refresh events, then shows a dialog whose callback closes the video
            // whichever button is pressed.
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
            // Only the model's like count changes; no view is updated here.
            videoInfo.setLikeCount(videoInfo.likeCount + 1);
        } else if (customText.startsWith(AvRoomChatType.AvRoomChatType_User_enter.toString())) {
            String[] s = customText.split("&");
            if (2 < s.length) {
                int n = Integer.valueOf(s[2]);
                videoInfo.setCount(n);
            } else {
                videoInfo.setCount(videoInfo.count + 1);
            }
            watch_count_tv.setText("" + videoInfo.count);
        } else if (AvRoomChatType.AvRoomChatType_User_exit.toString().equals(customText)) {

        }
    }


    /**
     * Repeats the controller setup from onCreate once the room is entered, then enables
     * orientation tracking.
     */
    private void startAV() {
        if (mQavsdkControl.getAVContext() != null) {
            mQavsdkControl.onCreate(mQavsdkApplication, findViewById(android.R.id.content));
        }
        isAVStart = true;
        startOrientationListener();
    }


    /**
     * Praise taps (Zan true) are ignored here. When the chat group has not been joined a toast is
     * shown, yet the text is still cleared and sent.
     */
    private void initIMView() {
        live_bottom.setChatMessageListener(new ChatMessageListener() {
            @Override
            public void message(String msg, boolean Zan) {
                if (!Zan) {
                    if (!avRoomUtil.isJoinGroup()) {
                        SsamShowToast(getString(R.string.toast_no_join_group));
                    }
                    live_bottom.cleanEditMsg();
                    avRoomUtil.sendText(getUserInfoModel().nickName, msg);
                }
            }
        });
    }


    /**
     * Order of leaving: stop orientation tracking, announce the exit to the chat room, report the
     * quit to the server for live rooms, then tear down and finish.
     */
    private void memberCloseAlertDialog() {
        stopOrientationListener();
        avRoomUtil.onMemberExit();
        quitLive();
        onCloseVideo();
    }


    /**
     * Closes first and then announces the exit; unlike memberCloseAlertDialog it sends no quit
     * request, and any exception is only printed.
     */
    public void onEventMainThread(ExitVideo event) {
        try {
            this.onCloseVideo();
            avRoomUtil.onMemberExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is cancelled only when mIsSuccess is set, since it is scheduled only on a
     * successful view request. The chat group and AV room are left before the wake lock is
     * released and the activity finishes.
     */
    private void onCloseVideo() {
        stopOrientationListener();
        if (mIsSuccess)
            mVideoTimer.cancel();
        avRoomUtil.destroyTIM(false, groupId);
        mQavsdkControl.exitRoom();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        finish();
    }

    @Event(R.id.av_goback_iv)
    private void exitClick(View v) {
        // In full screen the back icon only restores the normal layout; a second tap is needed to
        // leave the room.
        if (av_video_layer_ll.isFullScreen()) {
            updateFullScreen();
        } else {
            memberCloseAlertDialog();
        }
    }

    @Event(R.id.av_share_iv)
    private void shareClick(View v) {
        // Full screen is left before the share menu appears, so the menu is shown over the normal
        // layout in both branches.
        if (av_video_layer_ll.isFullScreen()) {
            updateFullScreen();
            showPopMenu(live_bottom, videoInfo, this);
        } else {
            showPopMenu(live_bottom, videoInfo, this);
        }
    }

    @Event(R.id.av_zoom_full_screen_iv)
    private void fullScreenClick(View v) {
        updateFullScreen();
    }

    @Event(R.id.av_star_info_rl)
    private void starInfoClick(View v) {
        getUserInfoModel();
        // Opens the star page only when isNoLogin returns false, passing the icon id as "msg1".
        if (!isNoLogin(this)) {
            Intent intent = new Intent(this, StarInfoActivity.class);
            intent.putExtra("msg1", this.videoInfo.iconId);
            startActivity(intent);
        }
    }

    @Event(R.id.av_fen_fl)
    private void fenClick(View v) {
        set_fan();
    }

    /**
     * 全屏方法
     */
    private void updateFullScreen() {
        // The branch reads the full-screen state before av_video_layer_ll.setFullScreen is called
        // at the end, so the true branch restores panels and rotation 0, while the false branch
        // hides the keyboard and panels and sets rotation 270.
        updateVideoWidth();
        if (av_video_layer_ll.isFullScreen()) {
            rl_star_info.setVisibility(View.VISIBLE);
            rl_user_info.setVisibility(View.VISIBLE);
            live_bottom.setVisibility(View.VISIBLE);
            if (mQavsdkControl != null) {
                mQavsdkControl.setRotation(0);
            }

        } else {
            HideSoftKeyboard();
            rl_star_info.setVisibility(View.GONE);
            rl_user_info.setVisibility(View.GONE);
            live_bottom.setVisibility(View.GONE);
            if (mQavsdkControl != null) {
                mQavsdkControl.setRotation(270);
            }

        }
        av_video_layer_ll.setFullScreen();
    }

    private void updateVideoWidth() {
        video_layer_ui.updateHeight();
    }

    /**
     * 初始化粉丝图标和文字
     */
    private void set_show_fan() {
        // fan_state 1 means following: the follow icon is hidden and the followed text shown.
        if (1 == this.fan_state) {
            fen_iv.setVisibility(View.GONE);
            fen_tv.setText(getStringXMLValue(R.string.fened));
        } else {
            fen_iv.setVisibility(View.VISIBLE);
            fen_tv.setText(getStringXMLValue(R.string.fen));
        }
    }

    /**
     * Initialised from videoInfo in getIntentData and flipped only by httpResultCallBack after the
     * server reports success.
     */
    private boolean collection_state;
    ;
    private int collection_count;
    /**
     * 1 while following the anchor, 0 otherwise.
     */
    private int fan_state;

    /**
     * Following sends a delete with request code "/fan"; not following sends a post whose code is
     * the action itself. httpResultCallBack relies on these codes to set fan_state to 0 or 1.
     */
    private void set_fan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", model.userId);
        params.put("iconId", videoInfo.iconId);
        if (1 == fan_state) {
            httpHelper.doDelete(HttpConfig.action_fan, params, httpResultCallBack, "/fan");
        } else {
            httpHelper.doPost(HttpConfig.action_fan, params, httpResultCallBack, HttpConfig.action_fan);
        }
    }

    /**
     * Same pattern as set_fan: "/fan" is replaced by "/collection" for removal and the action
     * string is the request code when adding.
     */
    private void set_collection() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", model.userId);
        params.put("replayId", videoInfo.replayId);
        if (collection_state) {
            httpHelper.doDelete(HttpConfig.action_user_collection, params, httpResultCallBack, "/collection");
        } else {
            httpHelper.doPost(HttpConfig.action_user_collection, params, httpResultCallBack, HttpConfig.action_user_collection);
        }
    }

    private int liveState;

    /**
     * Only a live room (liveState 1) reports the quit; previews and replays leave without a
     * request.
     */
    private void quitLive() {
        if (1 == videoInfo.liveState) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("replayId", videoInfo.replayId);
            httpHelper.doPut(HttpConfig.action_liveReplay_quit, params, false, httpResultCallBack, "quit");
        }
    }

    /**
     * OK leaves the room the same way memberCloseAlertDialog does; cancel resumes orientation
     * tracking. exitDialog is cleared either way.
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

    /**
     * A failed result shows the server reason and leaves all local state unchanged. Example: while
     * following, set_fan sends "/fan"; on success fan_state becomes 0 and set_show_fan shows the
     * follow icon again. The collection count changes here but is not shown.
     */
    HttpResultCallBack httpResultCallBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            LogI(TAG, result.toString());
            loadingDialogDismiss();
            if (!result.state) {
                SsamShowToast(result.reason);
                return;
            }

            if (requestCode.equals("/fan")) {
                fan_state = 0;
                SsamShowToast(getStringXMLValue(R.string.http_result_cancel_fan));
                set_show_fan();
            } else if (requestCode.equals(HttpConfig.action_fan)) {
                fan_state = 1;
                SsamShowToast(getStringXMLValue(R.string.http_result_fan));
                set_show_fan();
            } else if (requestCode.equals("/collection")) {
                collection_state = false;
                collection_count--;
                SsamShowToast(getStringXMLValue(R.string.http_result_cancel_collection));
            } else if (requestCode.equals(HttpConfig.action_user_collection)) {
                collection_state = true;
                collection_count++;
                SsamShowToast(getStringXMLValue(R.string.http_result_collection));
            } else if (requestCode.equals("quit")) {
            }
        }
    };

    private AVEndpoint.RequestViewListCompleteCallback mRequestViewListCompleteCallback = new AVEndpoint.RequestViewListCompleteCallback() {
        protected void OnComplete(String[] identifierList, int count, int result) {
            LogD(TAG, "RequestViewListCompleteCallback.OnComplete");
        }

    };

    /**
     * Created while the activity is being constructed on the main thread, so every message runs
     * there. 257 comes from the timer thread, 266 from the background event handler and 267 from
     * hostRequestView.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 257: // UPDATE_VIDEO_TIME
                    updateWallTime();
                    break;
                case 261: // UPDATE_VIDEO_FINISH
                    onCloseVideo();
                    break;
                case 266://初始化摄像头
                    AVUIRefresh();
                    break;
                case 267: // UPDATE_JOIN_HAS_VIDEO
                    joinHasVideo();
                    break;
            }
            return false;
        }
    });

    /**
     * Tells the controller that the identifier last requested has video, at index 0.
     */
    private void joinHasVideo() {
        mQavsdkControl.setRemoteHasVideo(true, mRecvIdentifier, 0);
    }

    /**
     * Looks up the host in the current AV room. When found, it restarts the one-second timer,
     * requests a single view for it and posts 267. When not found, the first attempt schedules one
     * retry; later misses only warn for live rooms.
     */
    public void hostRequestView(String identifier) {
        LogD(TAG, "hostRequestView identifie：r " + identifier + " endpoint ：" + mQavsdkControl.getAVContext());

        AVEndpoint endpoint = ((AVRoomMulti) mQavsdkControl.getAVContext().getRoom()).getEndpointById(identifier);
        LogD(TAG, "hostRequestView identifie：r " + identifier + " endpoint ：" + endpoint);

        if (endpoint != null) {
            if (mVideoTimer != null) {
                mVideoTimer.cancel();
            }
            // A cancelled java.util.Timer cannot schedule again, so a new one is built on every
            // successful request.
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            // The first tick comes after one second and then one every second, each adding one to
            // second.
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
            mIsSuccess = true;

            AVView view = new AVView();
            view.videoSrcType = 1;
            view.viewSizeType = 1;
            mRequestViewList[0] = view;
            mRequestIdentifierList[0] = identifier;
            mRequestViewList[0].viewSizeType = 1;
            // Count 1 means only slot 0 of both arrays is read; the returned code is only logged.
            int i = AVEndpoint.requestViewList(mRequestIdentifierList, mRequestViewList,
                    1, mRequestViewListCompleteCallback);
            LogD(TAG, "请求界面aa: " + i);
            mRecvIdentifier = identifier;

            // Clearing the first-attempt flag here also stops a later miss from scheduling another
            // retry.
            getMyApplication().setFirstAV(false);
            mHandler.sendEmptyMessage(267);
        } else if (getMyApplication().isFirstAV()) {
            // On the first attempt only, a missing endpoint gets one retry after 2 s, posted to
            // mHandler. isFirstAV is cleared before the retry, so it comes at most once.
            getMyApplication().setFirstAV(false);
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

    @Override
    protected void onStart() {
        super.onStart();
        if (!isAVStart) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAVStart) {
            mIsPaused = false;
            mQavsdkControl.onResume();
            Log.i(TAG, "onResume switchCamera!! ");
            // Orientation tracking runs only while resumed; onPause disables it again.
            startOrientationListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAVStart) {
            mIsPaused = true;
            mQavsdkControl.onPause();
            Log.i(TAG, "onPause switchCamera!! ");
            stopOrientationListener();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isAVStart) {
            // Leaving the foreground turns the camera off if it is on and clears the application's
            // member-room success flag.
            if (mQavsdkControl.getIsEnableCamera()) {
                mQavsdkControl.toggleEnableCamera();
            }

            mQavsdkApplication.setHandleMemberRoomSuccess(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        Log.d(TAG, "WL_DEBUG onDestroy");
        // Drops pending 257 and 267 messages and the delayed retry, so none of them runs after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isAVStart) {
            mMaskViewCount = 0;
            mQavsdkControl.onDestroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A back press while mIsClicked is set only clears the flag; otherwise full screen
                // is left before the room is.
                if (mIsClicked) {
                    mIsClicked = false;
                    break;
                }
                if (av_video_layer_ll.isFullScreen()) {
                    updateFullScreen();
                    break;
                }
                memberCloseAlertDialog();
                break;
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }

    private void updateWallTime() {
        // The timer keeps counting during a pause, so the shown time jumps on resume. Example: a 5
        // s pause means the next update after resume is 6 s past the last one shown.
        if (!mIsPause)
            avRoomUtil.formatTime(second);
    }

    private int second = 0;

    /**
     * Runs on the Timer's own thread; it only increments the counter and hands the display work to
     * mHandler.
     */
    private class VideoTimerTask extends TimerTask {

        @Override
        public void run() {
            second += 1;
            mHandler.sendEmptyMessage(257);// UPDATE_VIDEO_TIME
        }
    }

    /**
     * Recomputes the network type on each connectivity broadcast and passes it to the controller,
     * including 0, which onCreate skips.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 无移动网络的设备上对应的 NetworkInfo 为 null
            boolean mobileConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            LogE(TAG, "WL_DEBUG netinfo mobile = " + mobileConnected
                    + ", wifi = " + wifiConnected);
            int netWorkType = Util.getNetWorkType(ctx);
            LogE(TAG, "WL_DEBUG connectionReceiver getNetWorkType = " + netWorkType);
            mQavsdkControl.setNetType(netWorkType);
            if (!mobileConnected && !wifiConnected) {
                LogE(TAG, "WL_DEBUG connectionReceiver no network = ");
            }
        }

    };

    /**
     * Created once by registerOrientationListener; mRotationAngle keeps the last rotation applied.
     */
    OrientationEventListener mOrientationEventListener = null;
    int mRotationAngle = 0;

    /**
     * Maps sensor degrees to the nearest quarter turn. The bands are 315–359 and 0–44 for 0,
     * 45–134 for 90, 135–224 for 180 and 225–314 for 270. A change smaller than 20 degrees from
     * the last stored value is ignored.
     */
    class VideoOrientationEventListener extends OrientationEventListener {
        boolean mbIsTablet = false;
        /**
         * Any negative value is reset to 0 on the first known reading; for example, a first
         * reading of 10 is then only 10 away and is ignored.
         */
        int mLastOrientation = -25;

        public VideoOrientationEventListener(Context context, int rate) {
            super(context, rate);
            mbIsTablet = PhoneStatusTools.isTablet(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                // Storing the unknown value makes the next known reading compare against 0.
                mLastOrientation = orientation;
            } else if (isAVStart) {
                if (mLastOrientation < 0) {
                    mLastOrientation = 0;
                }
                if (orientation - mLastOrientation >= 20 ||
                        orientation - mLastOrientation <= -20) {
                    // 平板上方向值偏移90度
                    if (mbIsTablet) {
                        // Tablets shift the reading back 90 degrees with wrap-around: 30 becomes
                        // -60, then 300, which falls in the 270 band.
                        if ((orientation = orientation - 90) < 0) {
                            orientation = 360 + orientation;
                        }
                    }

                    mLastOrientation = orientation;

                    if ((orientation > 314 || orientation < 45)) {
                        if (mQavsdkControl != null) {
                            mQavsdkControl.setRotation(0);
                        }
                        mRotationAngle = 0;
                    } else if ((orientation > 44 && orientation < 135)) {
                        if (mQavsdkControl != null) {
                            mQavsdkControl.setRotation(90);
                        }
                        mRotationAngle = 90;
                    } else if ((orientation > 134 && orientation < 225)) {
                        if (mQavsdkControl != null) {
                            mQavsdkControl.setRotation(180);
                        }
                        mRotationAngle = 180;
                    } else if ((orientation > 224 && orientation < 315)) {
                        if (mQavsdkControl != null) {
                            mQavsdkControl.setRotation(270);
                        }
                        mRotationAngle = 270;
                    }
                }
            }
        } // onOrientationChanged
    }


    /**
     * Splits the formatted time at the space into a date part and a time part; fewer than two
     * parts falls back to fixed zero strings.
     */
    private String[] getTime(Long t) {
        String[] ss = DataUtil.longTimeformatToMMddHHmms(t).split(" ");
        if (1 >= ss.length) {
            ss = new String[]{"0月0日", "00:00"};
        }
        return ss;
    }

    /**
     * Builds the listener only once, on the application context, with UI-rate sensor updates;
     * enabling and disabling are no-ops until it exists.
     */
    void registerOrientationListener() {
        if (null == mOrientationEventListener)
            mOrientationEventListener = new AvActivity.VideoOrientationEventListener(
                    super.getApplicationContext(),
                    SensorManager.SENSOR_DELAY_UI);
    }

    void startOrientationListener() {
        if (null != mOrientationEventListener)
            mOrientationEventListener.enable();
    }

    void stopOrientationListener() {
        if (null != mOrientationEventListener)
            mOrientationEventListener.disable();
    }

}
