/*
 * Runs in the background, listens for two app-wide broadcasts and shows a system-level dialog for
 * each. A live-notice broadcast stores a replay id and offers to start the live room. An exit
 * broadcast marks a forced offline and offers to quit the app or go back to login. The notice_type
 * field is set when a broadcast arrives, and the single reused dialog's button listener reads it
 * to choose a path. For a live notice, the right button fetches replay details over HTTP, copies
 * them into the MySelfInfo and CurLiveInfo singletons, then opens HostVideoActivity.
 */
package com.cn.galvatro.livevideo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.Toast;

import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.livevideo.Diaolg.NoticeDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.HostVideoActivity;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.listener.NoticeListener;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.mvp.model.CurLiveInfo;
import com.cn.galvatro.livevideo.mvp.model.MySelfInfo;
import com.cn.galvatro.livevideo.mvp.utils.SxbLog;

import java.util.HashMap;

public class NoticeService extends Service {
    /**
     * Action for a live-start notice; the replay id travels in the "msg1" int extra.
     */
    public static final String SEND_BROADCAST_LIVE_NOTICE = "send_broadcast_live_notice";
    /**
     * Action for a forced offline; it carries no extras.
     */
    public static final String BD_EXIT_APP = "bd_exit_app";
    /**
     * Created on the first broadcast and reused afterwards, so one dialog serves both notice
     * kinds.
     */
    NoticeDialog noticeDialog;
    /**
     * Reads notice_type when a button is clicked, so the most recently received broadcast decides
     * what each button does.
     */
    NoticeListener noticeListener = new NoticeListener() {
        @Override
        public void leftListener() {
            if (notice_type == 0) {
                noticeDialog.dismiss();
            } else {
                // Left button of the forced-offline dialog, labelled to quit the app.
                System.exit(0);

            }
        }

        @Override
        public void rightListener() {
            if (notice_type == 0) {
                noticeDialog.setLoadingShow();
                HashMap<String, Object> params = new HashMap<>();
                params.put("replayId", replayId);
                // The result arrives in onNextListener under the request name "replay/detail"; the
                // dialog stays open with its loading state until then.
                HttpHelper.getInstance(getApplicationContext()).doGet(onNextListener, "replay/detail", params);
            } else {
                // 返回登录界面
                Intent intent = new Intent();
                // Needed because a Service has no activity task to start into.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(NoticeService.this, LoginActivity.class);
                startActivity(intent);
                noticeDialog.dismiss();
            }
        }
    };
    private HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult response, String requestName, HttpType httpType) {
            // Loading is hidden before the state check, so it clears on both success and failure.
            noticeDialog.setLoadingHide();
            // On failure the dialog stays open and only the server's reason is shown in a toast.
            if (response.state) {
                if ("replay/detail".equals(requestName)) {
                    noticeDialog.dismiss();
                    // Order matters: the singletons are filled before the activity starts, so the
                    // host screen can read them.
                    CelebItem videoInfoModel = response.getData(CelebItem.class);
                    setMySelfData(videoInfoModel);
                    toLiveActivity(videoInfoModel);
                }
            } else {
                Toast.makeText(getApplicationContext(), response.reason, Toast.LENGTH_SHORT).show();
            }
        }
    };
    NoticeBroadcast noticeBroadcast;

    public NoticeService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in onCreate keeps the receiver alive for the whole life of the service.
        register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register(); the receiver must not outlive the service.
        unregisterReceiver(noticeBroadcast);
    }

    private void register() {
        noticeBroadcast = new NoticeBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SEND_BROADCAST_LIVE_NOTICE);
        intentFilter.addAction(BD_EXIT_APP);
        registerReceiver(noticeBroadcast, intentFilter);
    }

    /**
     * Set only by a live-notice broadcast and sent as the request parameter when the right button
     * is pressed.
     */
    private int replayId;
    /**
     * 0 for a live notice, 1 for a forced offline.
     */
    private int notice_type;
    private class NoticeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SxbLog.w("InitBusinessHelper", "onForceOffline->action:" + action);
            if (action.equals(SEND_BROADCAST_LIVE_NOTICE)) {
                notice_type = 0;
                // Defaults to 0 when the broadcast has no "msg1" extra.
                replayId = intent.getIntExtra("msg1", 0);
                showNoticeDialog(NoticeService.this.getApplicationContext(), R.string.dialog_notice_content_live, R.string.dialog_notice_left_cancel, R.string.dialog_notice_right_start_live);

            } else if (action.equals(BD_EXIT_APP)) {
                SxbLog.w("InitBusinessHelper", "onForceOffline->action:" + action);
                notice_type = 1;
                showNoticeDialog(NoticeService.this.getApplicationContext(), R.string.tip_force_offline, R.string.login_out_txt_out_app, R.string.toast_no_login_goto);
            }

        }
    }

    public void showNoticeDialog(Context context, int msgRes, int lefttxtRes, int rightRes) {
        // The application context is passed, since a service has no activity window to attach to.
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(context, noticeListener);
        }
        // A forced-offline dialog can't be dismissed with back or an outside touch, so the user
        // must pick quit or login.
        noticeDialog.setCancelable(notice_type != 1);
        noticeDialog.initData(msgRes, lefttxtRes, rightRes);
        // A system alert window type lets the dialog show over other apps without an activity; it
        // needs the overlay permission.
        noticeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        noticeDialog.show();

    }

    private void toLiveActivity(Object bean) {
        // Converts CelebItem into VideoInfoModel by serializing it to JSON and parsing the text
        // back as the other class.
        String json = JsonParseHelper.toJson(bean);
        VideoInfoModel videoInfoModel =
                JsonParseHelper.fromJson(json, VideoInfoModel.class);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg1", videoInfoModel);
        intent.setClass(NoticeService.this, HostVideoActivity.class);
        startActivity(intent);
    }

    private void setMySelfData(CelebItem model) {
        //主播id
        Integer iconId = model.getIconId();
        // The current user is the host when their id equals the replay's icon id; only a viewer
        // gets the collect state.
        if (getUserInfoModel().userId.equals(iconId)) {
            MySelfInfo.getInstance().setIdStatus(1);
            MySelfInfo.getInstance().setJoinRoomWay(true);
        } else {
            MySelfInfo.getInstance().setIdStatus(0);
            MySelfInfo.getInstance().setJoinRoomWay(false);
            //收藏状态
            MySelfInfo.getInstance().setCollectState(model.isCollectState());
        }
        MySelfInfo.getInstance().setVideoType(model.getLiveState());
        MySelfInfo.getInstance().setStartTime(model.startTime);
        MySelfInfo.getInstance().setNickName(model.getIconName());
        MySelfInfo.getInstance().setVideoName(model.getReplayName());
        MySelfInfo.getInstance().setAvatar(model.getIconImg());
        // The replay id is stored both as the current room number and as the user's own room
        // number.
        CurLiveInfo.setRoomNum(model.getReplayId());
        MySelfInfo.getInstance().setMyRoomNum(model.getReplayId());
        MySelfInfo.getInstance().setId(model.getIconId() + "");
    }



    /**
     * Reads the logged-in user's data held by the application object.
     */
    protected UserInfoModel getUserInfoModel() {
        return getMyApplication().getUserDatas();
    }

    protected MyApplication getMyApplication() {
        return (MyApplication) getApplicationContext();
    }
}
