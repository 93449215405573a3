/*
 * Base fragment with the same fetch-then-route flow as the video activities. getVideoInfoById
 * records a tag in the static MainFragmentActivity.videoPlayTag and then fetches details through
 * myHttpHelper. The callback opens PreLiveActivity or ReplayVideoPlayActivity1, or joins an AV
 * room. ExitVideo.exit_live is posted only once a reply leads to a screen or room, not before the
 * request. The room enter event is handled by onEventAsync, which acts only when videoPlayTag
 * equals this fragment's TAG. So AvActivity opens only if the caller passed TAG as strTag and no
 * later fetch has overwritten it.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.AVRoomEventBus;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.tencent.avsdk.Util;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.AvActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivity;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity1;
import com.cn.galvatro.livevideo.activity.StarInfoActivity;
import com.cn.galvatro.livevideo.control.QavsdkControl;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;

/**
 * 播放视频
 */
public class BaseVideoFragment extends BaseFragment {

    /**
     * Copy of the tag given to getVideoInfoById; onEventAsync compares the static videoPlayTag,
     * not this field.
     */
    String videoTag;
    private Context videoContext;
    boolean isLive;
    private QavsdkControl mQavsdkControl;
    private HttpResultCallBack callBack = new HttpResultCallBack() {
        public void httpResult(String msg, HttpModel result, String requestCode) {
            LogD(TAG, "result" + result);
            if (result.state) {
                if ("detail".equals(requestCode)) {
                    SsamLog.d("HttpHelper", "=====================4");
                    videoInfo = result.getData(VideoInfoModel.class);
                    // A successful reply without data dismisses the dialog and stops routing.
                    if (videoInfo == null) {
                        loadingDialogDismiss();
                        return;
                    }
                    SsamLog.d("HttpHelper", "=====================isLive:" + isLive);
                    if (2 == videoInfo.liveState) {
                        getEventBus().post(ExitVideo.exit_live);
                        Intent intent = new Intent();
                        intent.setClass(videoContext, PreLiveActivity.class);
                        intent.putExtra("msg1", videoInfo);   //预约
                        startActivity(intent);
                        loadingDialogDismiss();
                    } else {
//                      //不是直播回看不进入直播
                        if (!isLive && 1 != videoInfo.liveState) {
                            if (3 == videoInfo.liveState) {
                                getEventBus().post(ExitVideo.exit_live);
                                Intent intent = new Intent();
                                intent.setClass(videoContext, ReplayVideoPlayActivity1.class);
                                intent.putExtra("msg1", videoInfo);
                                startActivity(intent);
                                loadingDialogDismiss();
                            }
                        } else {
                            // The loading dialog stays up here; joinRoom or onEventAsync dismisses
                            // it.
                            getEventBus().post(ExitVideo.exit_live);
                            joinRoom(videoInfo.replayId);
                        }
                    }
                }
            } else {
                loadingDialogDismiss();
                ssamShowToast(result.reason);
            }
        }
    };
    private VideoInfoModel videoInfo;

    /**
     * Opens StarInfoActivity from the host activity with starId as "msg1" only when isNoLogin is
     * false.
     */
    protected void startStarInfoActivity(Integer starId) {
        getUserInfoModel();
        if (!isNoLogin()) {
            Intent intent = new Intent(getActivity(), StarInfoActivity.class);
            intent.putExtra("msg1", starId);
            startActivity(intent);
        }
    }

    /**
     * 通过vId获取视频详情
     */
    protected void getVideoInfoById(Context context, int replayId, String strTag) {
        getVideoInfoById(context, replayId, false, strTag);
    }

    /**
     * 通过vId获取视频详情
     */
    protected void getVideoInfoById(Context context, int replayId, boolean au, String strTag) {
        // Static and shared: a later call from any fragment overwrites it, and onEventAsync
        // compares it with TAG.
        MainFragmentActivity.videoPlayTag = strTag;
        this.videoContext = context;
        videoTag = strTag;
        this.isLive = au;
        SsamLog.d("HttpHelper", "=====================1");
        UserInfoModel userInfoModel = getUserInfoModel();
        if (!isNoLogin()) {

            // isNetworkLimitations is evaluated here for the log and again on the next line.
            SsamLog.d("HttpHelper", "=====================2" + isNetworkLimitations());
            if (!isNetworkLimitations()) {
                SsamLog.d("HttpHelper", "=====================2");
                loadingDialog.show();
                // Runs only for a logged-in user whose network check returned false.
                myHttpHelper.getVideoInfo(replayId, userInfoModel.userId, callBack);
            }
        }
    }

    /**
     * Result code from the last room enter event; 0 opens AvActivity, anything else is shown in a
     * toast.
     */
    private int mCreateRoomErrorCode = 0;
    /**
     * Makes only the first enter event wait one second; cleared afterwards and never set back.
     */
    private boolean isFirst = true;

    /**
     * An AV login error shows a dialog and a pending login a toast; only a finished login enters
     * the room, using replayId as the room id. A replayId of 0 enters nothing and leaves the
     * dialog up.
     */
    private void joinRoom(int replayId) {
        if (getMyApplication().getTencentAVLoginType() == TencentAVLoginType.TencentAVLogin_error) {
            String msg = getString(R.string.toast_tencent_av_login_error_msg) + getMyApplication().getTencentAVLoginErrorMessage();
            MyDialog tencentErrorDialog = new MyDialog(getActivity(), msg, R.string.toast_no_login_goto, R.string.toast_no_login_cancel, dialogCallBack);
            tencentErrorDialog.show();
            loadingDialogDismiss();
        } else if (!getMyApplication().isTencentAVLoginOk()) {
            loadingDialogDismiss();
            ssamShowToast(R.string.toast_tencent_av_login_loading_msg);
        } else {
            mQavsdkControl = getMyApplication().getQavsdkControl();          //获取的音视频控制器
            int roomId = 0;
            if (Util.isNetworkAvailable(videoContext)) {
                if (replayId != 0) {
                    roomId = (int) replayId;
                    mQavsdkControl.enterRoom(roomId);
                }
            } else {
                ssamShowToast("网络异常");
                loadingDialogDismiss();
            }
        }
    }


    public void onEventAsync(AVRoomEventBus avRoomEvent) {
        // Every path ends by dismissing the loading dialog.
        if (AVRoomEventBus.AVRoomType.AVRoomType_enter == avRoomEvent.getAVRoomType()) {
            // Both checks must pass: this fragment's activity on top, and the shared tag set by
            // the latest getVideoInfoById equal to TAG.
            if (isTopActivity() && TAG.equals(MainFragmentActivity.videoPlayTag)) {
                mCreateRoomErrorCode = avRoomEvent.getResult();
                // The first matching event pauses the delivering thread for one second; later
                // events skip it.
                if (isFirst) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isFirst = false;
                }
                if (mCreateRoomErrorCode == 0) {
                    Intent intent = new Intent(videoContext, AvActivity.class);
                    intent.putExtra("msg1", videoInfo);
                    startActivity(intent);
                } else {
                    // Example: a result of 1003 shows "进入直播失败1003" and opens nothing.
                    ssamShowToast("进入直播失败" + mCreateRoomErrorCode);
                }
                loadingDialogDismiss();
            } else {
                loadingDialogDismiss();
            }
        } else {
            loadingDialogDismiss();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to BaseFragment's onCreate.
        super.onCreate(savedInstanceState);
    }
}
