/*
 * Keeps login and app-setting state in one SharedPreferences file: saved credentials, the
 * auto-login flag, third-party account details, first-launch and playback and push switches, the
 * device token and a JSON copy of the user profile. Each setter writes through one shared Editor
 * and calls apply, which updates memory at once and writes to disk in the background, while
 * clearSp uses commit. When a key is absent, each getter returns its own default instead.
 * getInstance hands out one shared instance built from the first context it receives.
 */
package com.cn.galvatro.livevideo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.livevideo.model.UserInfoModel;

/**
 * 档次，登录 自动登陆
 */

public class AutoLogin {
    /**
     * Created lazily by getInstance; once it exists, later context arguments are ignored.
     */
    static AutoLogin autoLogin;
    private final String SP_NAME = "autoLogin";
    private final String USER_NAME = "userName";
    private final String USER_INFO = "userInfo";
    private final String USER_PASSWORD = "userPassword";
    private final String IS_AUTOLOGIN = "isAutoLogin";
    private final String Device_token = "deviceToken";
    private final String IS_FIRST = "isFirst";
    private final String NETWORK_LIMITATIONS = "networkLimitations";//允许流量播放
    private final String AUTOMATIC_PUSH = "automatic_push";//自动推送
    private final String IS_THIRD_LOGIN = "isThirdLogin";//是否是第三方登陆
    private final String THIRD_USER_NAME = "userName";//第三方登陆的用户名
    private final String THIRD_LOGIN_TYPE = "type";//第三方登陆的账号类型
    private final String THIRD_LOGIN_HEADPICTURE = "headPicture";//第三方登陆的头像地址

    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    /**
     * Mode 0 is MODE_PRIVATE, so only this app can read the file; the editor is taken once here
     * and shared by every setter.
     */
    public AutoLogin(Context context) {
        sp = context.getSharedPreferences(SP_NAME, 0);
        ed = sp.edit();
    }

    /**
     * Synchronized so two threads cannot both see null and build separate instances.
     */
    public synchronized static AutoLogin getInstance(Context context) {
        if (autoLogin == null) {
            autoLogin = new AutoLogin(context);
        }
        return autoLogin;
    }


    /**
     * 取消自动恢复登陆
     */
    public void setCancelAutoLogin() {
        // Stores empty strings rather than removing keys; since the name and password getters also
        // default to an empty string, the result reads the same as never having saved them.
        setAutoLogin(false);
        setUserName("");
        setUserPassword("");
    }

    /**
     * 保存第三方登陆用户名
     *
     * @param userName 用户名称
     */
    public void setThirdUserName(String userName) {
        ed.putString(THIRD_USER_NAME, userName);
        ed.apply();
    }

    /**
     * 获取第三方登录用户名
     *
     * @return 用户名称
     */
    public String getThirdUserName() {
        return sp.getString(THIRD_USER_NAME, "");
    }

    /**
     * 保存第三方登陆账号类型
     *
     * @param type 账号类型
     */
    public void setThirdLoginType(int type) {
        ed.putInt(THIRD_LOGIN_TYPE, type);
        ed.apply();
    }

    /**
     * 获得第三方登陆账号登录类型
     *
     * @return type 账号类型
     */
    public int getThirdLoginType() {
        // Returns 0 when no account type has been stored.
        return sp.getInt(THIRD_LOGIN_TYPE, 0);
    }

    /**
     * 保存第三方登录用户头像地址
     *
     * @param headpicture
     */
    public void setThirdLoginHeadpicture(String headpicture) {
        ed.putString(THIRD_LOGIN_HEADPICTURE, headpicture);
        ed.apply();
    }

    /**
     * 获得第三方登录账号头像地址s
     *
     * @return 头像地址
     */
    public String getThirdLoginHeadpicture() {
        return sp.getString(THIRD_LOGIN_HEADPICTURE, "");
    }

    /**
     * 设置是否为第三方登陆
     *
     * @param isThirdLogin
     */
    public void setThirdLogin(boolean isThirdLogin) {
        ed.putBoolean(IS_THIRD_LOGIN, isThirdLogin);
        ed.apply();
    }

    /**
     * 判断是否为第三方登陆
     *
     * @return
     */
    public boolean isThirdLogin() {
        return sp.getBoolean(IS_THIRD_LOGIN, false);
    }

    /**
     * 保存用户名
     *
     * @param userName
     */
    public void setUserName(String userName) {
        ed.putString(USER_NAME, userName);
        ed.apply();
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUserName() {
        return sp.getString(USER_NAME, "");
    }

    /**
     * 保存用户密码
     *
     * @param userPassword
     */
    public void setUserPassword(String userPassword) {
        ed.putString(USER_PASSWORD, userPassword);
        ed.apply();
    }

    /**
     * 获取用户密码
     *
     * @return
     */
    public String getuserPassword() {
        return sp.getString(USER_PASSWORD, "");
    }

    /**
     * 设置是否为自动登陆
     *
     * @param isAutoLogin
     */
    public void setAutoLogin(boolean isAutoLogin) {
        ed.putBoolean(IS_AUTOLOGIN, isAutoLogin);
        ed.apply();
    }

    /**
     * 判断是否为自动登陆
     *
     * @return
     */
    public boolean getAutoLogin() {
        return sp.getBoolean(IS_AUTOLOGIN, false);
    }

    /**
     * 设置是第一次登陆程序
     *
     * @param isFirst
     */
    public void setisFirst(boolean isFirst) {
        ed.putBoolean(IS_FIRST, isFirst);
        ed.apply();
    }

    /**
     * 判断是第一次登陆程序
     *
     * @return
     */
    public boolean getFirst() {
        // Defaults to true, so a fresh install counts as a first launch until false is stored with
        // setisFirst.
        return sp.getBoolean(IS_FIRST, true);
    }


    /**
     * Stores the switch that allows playback over mobile data; the parameter is the new flag
     * value.
     */
    public void setNetworkLimitations(boolean isFirst) {
        ed.putBoolean(NETWORK_LIMITATIONS, isFirst);
        ed.apply();
    }

    public boolean isNetworkLimitations() {
        // Defaults to true, so mobile-data playback counts as allowed until it is switched off.
        return sp.getBoolean(NETWORK_LIMITATIONS, true);
    }

    /**
     * 新开启的视频开始自动推送
     *
     * @param automaticPush
     */
    public void setAutomaticPush(boolean automaticPush) {
        ed.putBoolean(AUTOMATIC_PUSH, automaticPush);
        ed.apply();
    }

    public boolean isAutomaticPush() {
        // Defaults to true, so pushes for newly started videos are on until turned off.
        return sp.getBoolean(AUTOMATIC_PUSH, true);
    }

    /**
     * 保存用户信息
     *
     * @param info
     */
    public void setUserInfo(UserInfoModel info) {
        // Serialises the model with toJson; getUserInfo reverses this with JsonParseHelper.
        ed.putString(USER_INFO, info.toJson());
        ed.apply();
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfoModel getUserInfo() {
        String json = sp.getString(USER_INFO, "");
        // An empty stored string, meaning nothing was saved, yields a fresh default UserInfoModel;
        // any other text is parsed as UserInfoModel JSON.
        UserInfoModel userInfoModel = "".equals(json) ? new UserInfoModel() :
                JsonParseHelper.fromJson(json, UserInfoModel.class);
        return userInfoModel;
    }

    /**
     * 保存设备号
     *
     * @param device_token
     */
    public void setDeviceToken(String device_token) {
        ed.putString(Device_token, device_token);
        ed.apply();
    }

    /**
     * 获取设备号
     *
     * @return
     */
    public String getDeviceToken() {
        // Unlike the other string getters, falls back to the fixed text "Device_token" rather than
        // an empty string.
        return sp.getString(Device_token, "Device_token");
    }


    /**
     * Removes every key in the file, including the network and push switches, which then return to
     * their defaults; commit blocks until the file is written.
     */
    public void clearSp() {
        ed.clear();
        ed.commit();
    }

}
