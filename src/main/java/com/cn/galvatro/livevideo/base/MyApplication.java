/*
 * Process-wide state for the app. On start it initializes xUtils, restores the device token and
 * user saved by AutoLogin, and copies the user's API token and id into BuildConfig. It also
 * creates a QavsdkControl and a UserInfo and starts NoticeService. The setters for the user and
 * the device token write through to AutoLogin, so those values survive a restart. Tencent AV login
 * state is kept here as a TencentAVLoginType plus an error message; callers set it, and userExit
 * resets the type.
 */
package com.cn.galvatro.livevideo.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.tencent.avsdk.UserInfo;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.livevideo.control.QavsdkControl;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.service.NoticeService;
import com.cn.galvatro.livevideo.util.AutoLogin;
import com.umeng.message.PushAgent;

import org.xutils.x;

/**
 * 全局Application：登录用户、设备号、推送开关与腾讯音视频登录状态
 */
public class MyApplication extends Application {

    /** 流量下是否限制播放（NetworkDialog 中选择） **/
    public boolean limit3g4g = true;

    private UserInfoModel userInfo;
    private String device_token;
    private AutoLogin autoLogin;

    private QavsdkControl mQavsdkControl;
    private UserInfo mSelfUserInfo;
    /**
     * Starts as not logged in, and isTencentAVLoginOk is true only for TencentAVLogin_ok.
     */
    private TencentAVLoginType tencentAVLoginType = TencentAVLoginType.TencentAVLogin_no_login;
    private String tencentAVLoginErrorMessage = "";
    private boolean isFirstAV = true;
    private boolean handleMemberRoomSuccess;

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils must be initialized before any x facility is used, so this step comes first.
        x.Ext.init(this);
        autoLogin = AutoLogin.getInstance(this);
        device_token = autoLogin.getDeviceToken();
        // 恢复上次登录的用户
        userInfo = autoLogin.getUserInfo();
        // userInfo must be non-null here; a null reason turns into an empty API token, so
        // BuildConfig never receives null from this line.
        BuildConfig.setApiToken(userInfo.reason == null ? "" : userInfo.reason);
        BuildConfig.setUserId(userInfo.userId);
        // QavsdkControl keeps this application context and only logs in when
        // getQavsdkControlStartContext is called.
        mQavsdkControl = new QavsdkControl(this);
        mSelfUserInfo = new UserInfo(this);
        // 直播开始与被迫下线的提示
        startService(new Intent(this, NoticeService.class));
    }

    public UserInfoModel getUserDatas() {
        return userInfo;
    }

    /**
     * Replaces the user in memory and persists it through AutoLogin; BuildConfig's token and id
     * are not touched here, so login code sets them separately.
     */
    public void set_userInfo(UserInfoModel info) {
        userInfo = info;
        autoLogin.setUserInfo(info);
    }

    /**
     * 退出登录：清除保存的用户和接口令牌
     */
    public void userExit() {
        // Stores an empty UserInfoModel rather than null, so getUserDatas still returns an object
        // after logout, and the BuildConfig user id is reset to -100.
        set_userInfo(new UserInfoModel());
        BuildConfig.setApiToken("");
        BuildConfig.setUserId(-100);
        // Only the login type is reset here; the AV error message and isFirstAV keep their values.
        tencentAVLoginType = TencentAVLoginType.TencentAVLogin_no_login;
    }

    public String getDevice_token() {
        return device_token;
    }

    /**
     * Writes through to AutoLogin, so the next onCreate restores this token.
     */
    public void setDevice_token(String device_token) {
        this.device_token = device_token;
        autoLogin.setDeviceToken(device_token);
    }

    /**
     * 按设置中的“自动推送”开关打开或关闭推送
     */
    public void setPushState() {
        // Reads the automatic-push switch on every call, so calling this again applies a changed
        // setting.
        PushAgent pushAgent = PushAgent.getInstance(this);
        if (autoLogin.isAutomaticPush()) {
            pushAgent.enable(null);
        } else {
            pushAgent.disable();
        }
    }

    public AudioManager getAudioManager() {
        // Looks up the system audio service on each call instead of keeping a reference.
        return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    public QavsdkControl getQavsdkControl() {
        return mQavsdkControl;
    }

    /**
     * 用当前用户登录腾讯音视频，结果以 TencentAVLoginEventBus 通知
     */
    public void getQavsdkControlStartContext() {
        // Uses the current user's id as the IM identifier and sigCode as the signature. The result
        // arrives only as an EventBus post, so subscribers must be registered before this call,
        // and userInfo must be non-null.
        mQavsdkControl.startContext(String.valueOf(userInfo.userId), userInfo.sigCode);
    }

    public UserInfo getMyselfUserInfo() {
        return mSelfUserInfo;
    }

    public TencentAVLoginType getTencentAVLoginType() {
        return tencentAVLoginType;
    }

    public void setTencentAVLoginType(TencentAVLoginType type) {
        tencentAVLoginType = type;
    }

    public boolean isTencentAVLoginOk() {
        return tencentAVLoginType == TencentAVLoginType.TencentAVLogin_ok;
    }

    public String getTencentAVLoginErrorMessage() {
        return tencentAVLoginErrorMessage;
    }

    public void setTencentAVLoginErrorMessage(String message) {
        tencentAVLoginErrorMessage = message;
    }

    public boolean isFirstAV() {
        return isFirstAV;
    }

    public void setFirstAV(boolean firstAV) {
        isFirstAV = firstAV;
    }

    public void setHandleMemberRoomSuccess(boolean success) {
        handleMemberRoomSuccess = success;
    }
}
