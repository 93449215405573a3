package com.cn.galvatro.livevideo.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cn.galvatro.library.eventbus.AVRoomEventBus;
import com.cn.galvatro.library.eventbus.TencentAVLoginEventBus;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVContext;

/**
 * 音视频控制：MyApplication 持有一个，登录后进出直播房间，结果以 EventBus 通知
 * (TencentAVLoginEventBus for the login, AVRoomEventBus for the room).
 */
public class QavsdkControl extends BaseControl {
    /**
     * enterRoom result when there is no started context.
     */
    private static final int ERROR_NO_CONTEXT = -1;

    private Context mContext;
    private AVContext mAVContext;
    private View mContentView;
    private int mNetType;
    private int mRotation;
    private boolean mIsPaused;
    private boolean mIsEnableCamera = false;
    private boolean mIsFrontCamera = true;
    private boolean mIsInOnOffCamera = false;
    private boolean mRemoteHasVideo;
    private String mRemoteIdentifier;
    private int mRemoteVideoSrcType;

    public QavsdkControl(Context context) {
        mContext = context;
    }

    /**
     * 登录 IM 并启动音视频：posts TencentAVLoginEventBus(0) when both are up, or the failing code and
     * message.
     */
    public void startContext(final String identifier, String userSig) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                getEventBus().post(new TencentAVLoginEventBus(code, desc));
            }

            @Override
            public void onSuccess() {
                if (mAVContext == null) {
                    mAVContext = AVContext.createContext(mContext);
                }
                mAVContext.start(identifier, new AVContext.CompleteCallback() {
                    @Override
                    protected void OnComplete(int result) {
                        getEventBus().post(new TencentAVLoginEventBus(result));
                    }
                });
            }
        });
    }

    /**
     * 退出登录：leaves the room, ends the AV context and logs out of IM. Nothing is posted.
     */
    public void stopContext() {
        if (mAVContext != null) {
            mAVContext.stop();
            mAVContext = null;
        }
        TIMManager.getInstance().logout();
    }

    /**
     * @return the started context, null before login and after stopContext
     */
    public AVContext getAVContext() {
        return mAVContext;
    }

    /**
     * 进入房间：posts AVRoomEventBus(result, AVRoomType_enter), result 0 when the room was entered.
     */
    public void enterRoom(int roomId) {
        if (mAVContext == null) {
            getEventBus().post(new AVRoomEventBus(ERROR_NO_CONTEXT, AVRoomEventBus.AVRoomType.AVRoomType_enter));
            return;
        }
        mAVContext.enterRoom(roomId, new AVContext.CompleteCallback() {
            @Override
            protected void OnComplete(int result) {
                getEventBus().post(new AVRoomEventBus(result, AVRoomEventBus.AVRoomType.AVRoomType_enter));
            }
        });
    }

    public void exitRoom() {
        if (mAVContext != null) {
            mAVContext.exitRoom();
        }
        mRemoteHasVideo = false;
        mRemoteIdentifier = null;
    }

    /**
     * 初始化视频界面 over the room screen's content view; once it is ready, and only inside a room,
     * AVRoomEventBus(0, AVRoomType_surface_created) is posted.
     */
    public void onCreate(MyApplication app, View contentView) {
        mContentView = contentView;
        if (mAVContext != null && mAVContext.getRoom() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getEventBus().post(new AVRoomEventBus(0, AVRoomEventBus.AVRoomType.AVRoomType_surface_created));
                }
            });
        }
    }

    public void onResume() {
        mIsPaused = false;
    }

    public void onPause() {
        mIsPaused = true;
    }

    public void onDestroy() {
        mContentView = null;
    }

    public void setNetType(int netType) {
        mNetType = netType;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    /**
     * 设置远端成员是否有视频
     */
    public void setRemoteHasVideo(boolean hasVideo, String identifier, int videoSrcType) {
        mRemoteHasVideo = hasVideo;
        mRemoteIdentifier = identifier;
        mRemoteVideoSrcType = videoSrcType;
    }

    public boolean getIsEnableCamera() {
        return mIsEnableCamera;
    }

    public boolean getIsFrontCamera() {
        return mIsFrontCamera;
    }

    /**
     * @return true while the camera is being switched on or off
     */
    public boolean getIsInOnOffCamera() {
        return mIsInOnOffCamera;
    }

    /**
     * 开关摄像头：posts AVRoomEventBus(0, enabled, AVRoomType_enable_camera_complete).
     */
    public void toggleEnableCamera() {
        mIsEnableCamera = !mIsEnableCamera;
        getEventBus().post(new AVRoomEventBus(0, mIsEnableCamera, AVRoomEventBus.AVRoomType.AVRoomType_enable_camera_complete));
    }
}
