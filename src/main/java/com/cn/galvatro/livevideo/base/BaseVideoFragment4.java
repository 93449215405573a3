/*
 * Abstract fragment base that turns a video id into the matching playback screen. getVideoInfoById
 * saves the context, tag and live flag, then requests "replay/detail", asking first through
 * NetworkDialog on a limited network. onNextListener routes on the returned liveState to the
 * pre-live screen, the replay screen or joinRoom. joinRoom checks the application's AV login state
 * and the network before entering the room. onEventAsync then opens AvActivityV4 with the stored
 * videoInfo when an enter event reports code 0. videoContext, videoInfo, isLive and the static
 * videoPlayTag carry state between these steps, so a newer request overwrites an older one's.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.content.Intent;

import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.AVRoomEventBus;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.tencent.avsdk.Util;
import com.cn.galvatro.livevideo.Diaolg.NetworkDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.AvActivityV4;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivityV4;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivityV4;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;
import com.cn.galvatro.livevideo.control.QavsdkControl;
import com.cn.galvatro.livevideo.listener.NetworkListener;
import com.cn.galvatro.livevideo.myenum.ExitVideo;

import java.util.HashMap;

public abstract class BaseVideoFragment4 extends BaseFragment4 {
    String videoTag;
    boolean isLive;

    /**
     * 进入明星详情
     */
    protected void startStarInfoActivity(Integer starId) {
        // getUserInfoModel runs before the login check. The star page opens only when isNoLogin is
        // false, with starId under "msg1".
        getUserInfoModel();
        if (!isNoLogin()) {
            Intent intent = new Intent(getActivity(), StarHomeActivity.class);
            intent.putExtra("msg1", starId);
            startActivity(intent);
        }
    }

    /**
     * Shortcut for a non-live request: with isLive false, a liveState of 3 opens the replay screen
     * instead of joining a room.
     */
    protected void getVideoInfoById(Context context, int videoId, String videoTag) {
        getVideoInfoById(context, videoId, false, videoTag);
    }

    /**
     * Context from the latest getVideoInfoById call. It is used to build every later screen intent
     * and for the network check in joinRoom.
     */
    private Context videoContext;

    protected void getVideoInfoById(Context context, int videoId, boolean isLive, String videoTag) {
        // The static tag marks which caller started the latest request. onEventAsync ignores enter
        // events unless it equals this fragment's TAG.
        MainFragmentActivity.videoPlayTag = videoTag;
        videoContext = context;
        this.videoTag = videoTag;
        this.isLive = isLive;
        if (!isNoLogin()) {
            // On a limited network the request is sent only when the dialog's plays callback
            // fires; stop sends nothing.
            if (isNetworkLimitations()) {
                NetworkDialog networkDialog = new NetworkDialog(getActivity(), new NetworkListener() {
                    @Override
                    public void plays() {
                        loadingDialog.show();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("replayId", videoId);
                        okHttpHelper.doGet(onNextListener, "replay/detail", params);
                    }

                    @Override
                    public void stop() {

                    }
                });
                networkDialog.show();
            } else {
                loadingDialog.show();
                HashMap<String, Object> params = new HashMap<>();
                params.put("replayId", videoId);
                okHttpHelper.doGet(onNextListener, "replay/detail", params);
            }


        }
    }


    /**
     * Detail from the latest successful "replay/detail" response. onEventAsync hands it to
     * AvActivityV4 once the room is entered.
     */
    private VideoInfoModel videoInfo;
    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            LogD(TAG, "result" + result);
            // A failed result ends the flow: the loading dialog closes and the server's reason is
            // shown.
            if (!result.state) {
                loadingDialogDismiss();
                ssamShowToast(result.reason);
                return;
            }
            if ("replay/detail".equals(requestCode)) {
                videoInfo = result.getData(VideoInfoModel.class);
                if (videoInfo == null) {
                    loadingDialogDismiss();
                    return;
                }
                // Routing: 2 always opens the pre-live screen; with isLive false, 3 opens the
                // replay screen; 1, or any value but 2 when isLive is true, joins the room. For
                // example, isLive true with liveState 3 falls to the last branch. Each of these
                // branches first posts ExitVideo.exit_live.
                if (2 == videoInfo.liveState) {
                    getEventBus().post(ExitVideo.exit_live);
                    Intent intent = new Intent();
                    intent.setClass(videoContext, PreLiveActivityV4.class);
                    intent.putExtra("msg1", videoInfo);
                    startActivity(intent);
                    loadingDialogDismiss();
                } else if (!isLive && 1 != videoInfo.liveState) {
                    if (3 == videoInfo.liveState) {
                        getEventBus().post(ExitVideo.exit_live);
                        Intent intent = new Intent();
                        intent.setClass(videoContext, ReplayVideoPlayActivityV4.class);
                        intent.putExtra("msg1", videoInfo);
                        startActivity(intent);
                        loadingDialogDismiss();
                    }


                } else {
                    getEventBus().post(ExitVideo.exit_live);
                    // The loading dialog stays open here; it is closed by joinRoom's error paths
                    // or by onEventAsync.
                    joinRoom(videoInfo.replayId);
                }
            }
        }
    };
    /**
     * Only the first enter event handled by this instance waits one second before acting.
     */
    private boolean isFirst = true;

    /**
     * Three outcomes by login state. A login error shows MyDialog, with the stored error message
     * appended and dialogCallBack handling the choice. A login still in progress shows a toast. A
     * finished login enters the room only if the network is up and roomId is not 0.
     */
    private void joinRoom(int roomId) {
        if (getMyApplication().getTencentAVLoginType() == TencentAVLoginType.TencentAVLogin_error) {
            String msg = getString(R.string.toast_tencent_av_login_error_msg) + getMyApplication().getTencentAVLoginErrorMessage();
            MyDialog dialog = new MyDialog(getActivity(),
                    msg, R.string.toast_no_login_goto,
                    R.string.toast_no_login_cancel,
                    dialogCallBack);
            dialog.show();
            loadingDialogDismiss();
        } else if (!getMyApplication().isTencentAVLoginOk()) {
            loadingDialogDismiss();
            ssamShowToast(R.string.toast_tencent_av_login_loading_msg);
        } else {

            // 登陆成功，可以操作音视频功能了
            mQavsdkControl = getMyApplication().getQavsdkControl();
            if (Util.isNetworkAvailable(videoContext)) {
                if (roomId != 0) {
                    int nums = roomId;
                    mQavsdkControl.enterRoom(nums);
                }
            } else {
                ssamShowToast("网络异常");
                loadingDialogDismiss();
            }
        }
    }

    private QavsdkControl mQavsdkControl;


    /**
     * An event that is not an enter event, that arrives while this activity is not on top, or
     * whose tag belongs to another caller only closes the loading dialog.
     */
    public void onEventAsync(AVRoomEventBus avRoomEventBus) {
        if (AVRoomEventBus.AVRoomType.AVRoomType_enter != avRoomEventBus.getAVRoomType() || !isTopActivity() || !TAG.equals(MainFragmentActivity.videoPlayTag)) {
            loadingDialogDismiss();
            return;
        }
        mCreateRoomErrorCode = avRoomEventBus.getResult();
        if (isFirst) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isFirst = false;
        }
        // A code of 0 opens AvActivityV4 with videoInfo. Any other code is shown after the failure
        // text, so a code of 5 ends the toast with 5.
        if (0 == mCreateRoomErrorCode) {
            Intent intent = new Intent(videoContext, AvActivityV4.class);
            intent.putExtra("msg1", videoInfo);
            startActivity(intent);
        } else {
            ssamShowToast("进入直播失败" + mCreateRoomErrorCode);
        }
        loadingDialogDismiss();
    }

    private int mCreateRoomErrorCode = 0;


    /**
     * Converts the model (a CelebItem, ...) to a VideoInfoModel as BaseVideoActivity4 does and opens
     * the given screen with it as "msg1"; tag names the caller in the log.
     */
    protected void transformationToVideoInfo(Context context, Object model, String tag, Class<?> activity) {
        VideoInfoModel videoInfoModel = BaseVideoActivity4.toVideoInfo(model);
        LogD(tag, "open " + activity.getSimpleName() + " replayId:" + videoInfoModel.replayId);
        Intent intent = new Intent(context, activity);
        intent.putExtra("msg1", videoInfoModel);
        // The screen is started through the given context, so without FLAG_ACTIVITY_NEW_TASK it
        // must be an activity context.
        context.startActivity(intent);
    }

}
