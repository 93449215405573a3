/*
 * Abstract base activity that fetches a replay's details with a GET to "replay/detail" and routes
 * by liveState. A state 2 reply opens PreLiveActivityV4, and a state 3 reply opens
 * ReplayVideoPlayActivityV4 when not live. Other replies enter an AV room, and a successful enter
 * event opens AvActivityV4. When isNetworkLimitations is true, a NetworkDialog must be confirmed
 * before the request is sent. getVideoInfoById writes videoContext, isLive and the request, while
 * the reply listener and room event handler read them and videoInfo, so it must run first. A
 * helper also converts other models to VideoInfoModel through JSON for launching screens.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.content.Intent;

import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.AVRoomEventBus;
import com.cn.galvatro.library.http.HttpUtils;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.tencent.avsdk.Util;
import com.cn.galvatro.livevideo.Diaolg.NetworkDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.AvActivityV4;
import com.cn.galvatro.livevideo.activity.PreLiveActivityV4;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivityV4;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;
import com.cn.galvatro.livevideo.control.QavsdkControl;
import com.cn.galvatro.livevideo.listener.NetworkListener;
import com.cn.galvatro.livevideo.myenum.ExitVideo;
import com.cn.galvatro.livevideo.util.AutoLogin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * 视频播放
 */
public abstract class BaseVideoActivity4 extends BaseActivity4 {
    private Context videoContext;
    boolean isLive;
    private QavsdkControl mQavsdkControl;

    /**
     * Receives okHttpHelper results; the "replay/detail" code it checks is the same path string
     * passed to doGet below.
     */
    private HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            LogD(TAG, "result" + result);
            if (result.state) {  //请求正确返回
                if ("replay/detail".equals(requestCode)) {
                    videoInfo = result.getData(VideoInfoModel.class);
                    if (2 == videoInfo.liveState) {
                        Intent intent = new Intent();
                        intent.setClass(videoContext, PreLiveActivityV4.class);
                        intent.putExtra("msg1", videoInfo);   //预约
                        startActivity(intent);
                        loadingDialogDismiss();
                    } else {
                        Intent intent = new Intent();
//                        不是直播回看不进入直播
                        if (!isLive && 1 != videoInfo.liveState) {
                            if (3 == videoInfo.liveState) {
                                intent.setClass(videoContext, ReplayVideoPlayActivityV4.class);
                            }
                            loadingDialogDismiss();
                            intent.putExtra("msg1", videoInfo);
                            // With isLive false and a state other than 1, 2 or 3, no class is set,
                            // so nothing starts and only the dialog is dismissed.
                            if (intent.getComponent() != null) {
                                startActivity(intent);
                            }
                        } else {
                            // The loading dialog stays up; joinRoom or the room event handler
                            // dismisses it.
                            joinRoom(videoInfo.replayId);
                        }
                    }
                }
            } else {  //请求错误返回，错误数据result.reason
                loadingDialogDismiss();
                SsamShowToast(result.reason);
            }
        }
    };
    private VideoInfoModel videoInfo;

    /**
     * Opens StarHomeActivity with starId as "msg1" only when isNoLogin is false; getUserInfoModel
     * runs first.
     */
    protected void startStarInfoActivity(Integer starId) {
        getUserInfoModel();
        if (!isNoLogin(this)) {
            Intent intent = new Intent(this, StarHomeActivity.class);
            intent.putExtra("msg1", starId);
            startActivity(intent);
        }
    }

    /**
     * Returns true with no network, or with the limitation setting on and a mobile connection;
     * false otherwise. It shows no toast itself; the caller turns true into a NetworkDialog.
     */
    protected boolean isNetworkLimitations() {
        boolean b = true;
        // So with no network at all the caller still shows the confirmation dialog.
        if (!HttpUtils.isNetworkAvailable(this)) {
            b=true;
        } else if (AutoLogin.getInstance(this).isNetworkLimitations()) {
            if (HttpUtils.isMobileConnected(this)) {
                b=true;
            } else {
                b = false;
            }
        } else {
            b = false;
        }
        return b;
    }

    /**
     * 通过vId获取视频详情
     */
    protected void getVideoInfoById(Context context, int replayId) {
        getVideoInfoById(context, replayId, false);
    }

    /**
     * 通过vId获取视频详情
     */
    protected void getVideoInfoById(final Context context, final int replayId, boolean au) {
        // Stored before any request so the listener and room handler can read them later.
        this.videoContext = context;
        this.isLive = au;
        getUserInfoModel();
        if (!isNoLogin(context)) {
            // When true the request waits for the user: plays() sends it, and stop() does nothing,
            // so declining sends no request and shows no loading dialog.
            if (isNetworkLimitations()){
                NetworkDialog dialog=new NetworkDialog(BaseVideoActivity4.this, new NetworkListener() {
                    @Override
                    public void plays() {
                        // This confirmed path sends the same request but does not post
                        // ExitVideo.exit_live, which the direct path below does.
                        loadingDialog.show();
                        // replayId is declared final so this anonymous listener can capture it.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("replayId", replayId);
                        okHttpHelper.doGet(onNextListener, "replay/detail", params);
                    }

                    @Override
                    public void stop() {

                    }
                });
                dialog.show();
            }else{
                // The direct path, taken when isNetworkLimitations returned false, posts exit_live
                // before showing the dialog and requesting.
                getEventBus().post(ExitVideo.exit_live);
                loadingDialog.show();
                HashMap<String, Object> params = new HashMap<>();
                params.put("replayId", replayId);
                okHttpHelper.doGet(onNextListener, "replay/detail", params);
            }
        }
    }

    /**
     * Result code from the last room enter event; only 0 leads to AvActivityV4.
     */
    private int mCreateRoomErrorCode = 0;
    /**
     * Makes only the first enter event wait one second; it is cleared afterwards and never set
     * back.
     */
    private boolean isFirst = true;


    /**
     * An AV login error shows a dialog, and a login still in progress shows a toast. Only a
     * finished login tries the room. A replayId of 0 enters nothing and leaves the loading dialog
     * up; after enterRoom it stays until the room event.
     */
    private void joinRoom(int replayId) {
        if (getMyApplication().getTencentAVLoginType() == TencentAVLoginType.TencentAVLogin_error) {
            String msg = getString(R.string.toast_tencent_av_login_error_msg) + getMyApplication().getTencentAVLoginErrorMessage();
            MyDialog tencentErrorDialog = new MyDialog(this, msg, R.string.toast_no_login_goto, R.string.toast_no_login_cancel, dialogCallBack);
            tencentErrorDialog.show();
            loadingDialogDismiss();
        } else if (!getMyApplication().isTencentAVLoginOk()) {
            loadingDialogDismiss();
            SsamShowToast(R.string.toast_tencent_av_login_loading_msg);
        } else {
            mQavsdkControl = getMyApplication().getQavsdkControl();
            int roomId = 0;
            if (Util.isNetworkAvailable(videoContext)) {
                if (replayId != 0) {
                    roomId = (int) replayId;
                    mQavsdkControl.enterRoom(roomId);
                    SsamShowToast("正在进入直播中...");
                }
            } else {
                SsamShowToast("网络异常");
                loadingDialogDismiss();
            }
        }
    }

    /**
     * 进入房间回调，成功后打开直播页
     */
    public void onEventMainThread(AVRoomEventBus avRoomEvent) {
        // Only an enter event while this activity is on top can open AvActivityV4; any other event
        // or state just dismisses the loading dialog.
        LogD(TAG, "进入房间回调:" + avRoomEvent.getResult() + avRoomEvent.getAVRoomType());
        if (AVRoomEventBus.AVRoomType.AVRoomType_enter == avRoomEvent.getAVRoomType()) {
            if (isTopActivity()) {
                mCreateRoomErrorCode = avRoomEvent.getResult();
                // The first enter event pauses the calling thread for one second; later events
                // skip it.
                if (isFirst) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isFirst = false;
                }
                loadingDialogDismiss();
                // A non-zero result dismisses the dialog and opens nothing.
                if (mCreateRoomErrorCode == 0) {
                    Intent intent = new Intent(videoContext, AvActivityV4.class);
                    intent.putExtra("msg1", videoInfo);
                    startActivity(intent);
                }
            } else {
                loadingDialogDismiss();
            }
        } else {
            loadingDialogDismiss();
        }

    }

    /**
     * Converts the model (a VideoInfoModel, CelebItem, ...) to a VideoInfoModel and opens the given
     * screen with it as "msg1". A start time that is not a number (a CelebItem's shown text, e.g.
     * "03-28 PM 03:00") is left out, as VideoInfoModel keeps it as a Long.
     */
    protected void transformationToVideoInfo(Context context, Object model, Class<?> activity) {
        // The screen is started from the passed context, not from this activity.
        Intent intent = new Intent(context, activity);
        intent.putExtra("msg1", toVideoInfo(model));
        context.startActivity(intent);
    }

    static VideoInfoModel toVideoInfo(Object model) {
        // Round trip through JSON: serialise the model, parse it as an object, then deserialise as
        // VideoInfoModel, so only fields whose JSON names match VideoInfoModel's carry over.
        JsonObject json = new JsonParser().parse(JsonParseHelper.toJson(model)).getAsJsonObject();
        // Example: a startTime of "1234567890" matches \d+ and is kept; any value containing a
        // non-digit is removed before deserialising.
        if (json.has("startTime") && !json.get("startTime").getAsString().matches("\\d+")) {
            json.remove("startTime");
        }
        return JsonParseHelper.fromJson(json.toString(), VideoInfoModel.class);
    }

}
