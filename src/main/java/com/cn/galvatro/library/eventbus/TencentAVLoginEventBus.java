/*
 * Carries the result code of a login or logout, plus an error message when one is passed. Both the
 * one-argument and the message constructor mark the result as a login.
 */
package com.cn.galvatro.library.eventbus;

public class TencentAVLoginEventBus {
    private int loginResult;
    /** true：登录返回结果 ，false：退出返回结果**/
    private boolean isLogin;
    /** 登录异常信息 **/
    private String msg="";
    public TencentAVLoginEventBus(int result) {
        this.loginResult = result;
        this.isLogin = true;
    }
    public TencentAVLoginEventBus(int result, String errorMsg) {
        this.loginResult = result;
        this.msg = errorMsg;
        this.isLogin = true;
    }
    public TencentAVLoginEventBus(int result, boolean isLogin) {
        this.loginResult = result;
        this.isLogin = isLogin;
    }


    public boolean isLogin() {
        return this.isLogin;
    }

    public int getLoginResult() {
        return loginResult;
    }

    public String getErrorMsg() {
        // Appending an empty string turns a null msg, passed in through the two-argument
        // constructor, into the text "null".
        return msg+"";
    }
}
