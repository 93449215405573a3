/*
 * Base activity that loads a replay's details by id and then picks a screen from the returned
 * liveState. A state 2 reply opens PreLiveActivity, and a state 3 reply opens
 * ReplayVideoPlayActivity1 when not live. Other replies try to enter an AV room. getVideoInfoById
 * stores the caller's context and live flag in fields before the request; the callback reads them
 * and keeps the reply in videoInfo. Entering a room is asynchronous: enterRoom is called on the
 * shared QavsdkControl, and the room event handler later opens AvActivity with that saved
 * videoInfo when the result code is 0.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.content.Intent;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.AVRoomEventBus;
import com.cn.galvatro.library.http.HttpUtils;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.tencent.avsdk.Util;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.AvActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivity;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity1;
import com.cn.galvatro.livevideo.activity.StarInfoActivity;
import com.cn.galvatro.livevideo.control.QavsdkControl;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;
import com.cn.galvatro.livevideo.util.AutoLogin;

/**
 * 播放视频
 */
public class BaseVideoActivity extends MyActivity {
    /**
     * Context the fetch was started from; the callback, joinRoom and the room event handler all
     * use it, so getVideoInfoById must set it before a reply or room event arrives.
     */
    private Context videoContext;
    /**
     * Set by getVideoInfoById; when true, every successful reply except liveState 2 goes to
     * joinRoom, even a state 3 replay.
     */
    boolean isLive;
    private QavsdkControl mQavsdkControl;
    /**
     * Handles the details reply; a failed result dismisses the loading dialog and toasts
     * result.reason.
     */
    private HttpResultCallBack callBack = new HttpResultCallBack() {
        public void httpResult(String msg, HttpModel result, String requestCode) {
            LogD(TAG, "result" + result);
            if (result.state) {
                // Only the "detail" request code is acted on; any other successful code does
                // nothing here.
                if ("detail".equals(requestCode)) {
                    videoInfo = result.getData(VideoInfoModel.class);
                    if (2 == videoInfo.liveState) {
                        Intent intent = new Intent();
                        intent.setClass(videoContext, PreLiveActivity.class);
                        intent.putExtra("msg1", videoInfo);   //预约
                        startActivity(intent);
                        loadingDialogDismiss();
                    } else {
                        Intent intent = new Intent();
//                        不是直播回看不进入直播
                        if (!isLive && 1 != videoInfo.liveState) {
                            if (3 == videoInfo.liveState) {
                                intent.setClass(videoContext, ReplayVideoPlayActivity1.class);
                            }
                            loadingDialogDismiss();
                            intent.putExtra("msg1", videoInfo);
                            // With isLive false and a state other than 1, 2 or 3, no class is set,
                            // so getComponent is null and only the dialog is dismissed.
                            if (intent.getComponent() != null) {
                                startActivity(intent);
                            }
                        } else {
                            // The loading dialog stays up here; joinRoom or the room event handler
                            // dismisses it.
                            joinRoom(videoInfo.replayId);
                        }
                    }
                }
            } else {
                loadingDialogDismiss();
                SsamShowToast(result.reason);
            }
        }
    };
    private VideoInfoModel videoInfo;




    /**
     * getUserInfoModel runs before the login check; the star screen gets starId as "msg1" only
     * when isNoLogin is false.
     */
    protected void startStarInfoActivity(Integer starId) {
        getUserInfoModel();
        if (!isNoLogin(this)) {
            Intent intent = new Intent(this, StarInfoActivity.class);
            intent.putExtra("msg1", starId);
            startActivity(intent);
        }
    }


    /**
     * Returns true, after a toast, when there is no network or when the limitation setting is on
     * and the connection is mobile; returns false for every other case.
     */
    protected boolean isNetworkLimitations() {
        boolean b = true;
        if (!HttpUtils.isNetworkAvailable(this)) {
            SsamShowToast(getStringXMLValue(R.string.you_have_no_link_to_the_network_please_link_to_the_network));
        } else if (AutoLogin.getInstance(this).isNetworkLimitations()) {
            if (HttpUtils.isMobileConnected(this)) {
                SsamShowToast(getStringXMLValue(R.string.your_current_network_for_mobile_networks));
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
    protected void getVideoInfoById(Context context, int replayId, boolean au) {
        // Stored before the request so the callback can read them when the reply comes back.
        this.videoContext = context;
        this.isLive = au;
        UserInfoModel userInfoModel = getUserInfoModel();
        if (!isNoLogin(context)) {
            if (!isNetworkLimitations()) {
                // Runs only for a logged-in user whose network check returned false; otherwise no
                // request is made.
                getEventBus().post(ExitVideo.exit_live);
                loadingDialog.show();
                myHttpHelper.getVideoInfo(replayId, userInfoModel.userId, callBack);
            }
        }
    }

    /**
     * Result code from the last room enter event; only 0 leads to AvActivity.
     */
    private int mCreateRoomErrorCode = 0;
    /**
     * Makes only the first enter event wait one second; it is cleared after that wait and never
     * set back.
     */
    private boolean isFirst = true;


    /**
     * An AV login error shows a dialog, and a login still in progress shows a toast. Only a
     * finished login tries the room. The dialog is dismissed on the error, pending and no-network
     * paths; after enterRoom it stays up until the room event.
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
                // A replayId of 0 skips entering, and nothing on this path dismisses the loading
                // dialog.
                if (replayId != 0) {
                    // The room id is the replay id itself.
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
        // Only an enter event while this activity is on top can open AvActivity; any other event
        // or state just dismisses the loading dialog.
        LogD(TAG, "进入房间回调:" + avRoomEvent.getResult() + avRoomEvent.getAVRoomType());
        if (AVRoomEventBus.AVRoomType.AVRoomType_enter == avRoomEvent.getAVRoomType()) {
            if (isTopActivity()) {
                mCreateRoomErrorCode = avRoomEvent.getResult();
                // The first enter event pauses the calling thread for one second; later events
                // skip the pause.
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
                    Intent intent = new Intent(videoContext, AvActivity.class);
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
}
