/*
 * Shared single instance that stores one account name and password in the private "user_login"
 * SharedPreferences file and reads them back. getInstance must be called first. The first Context
 * passed to it decides the preferences object, and later Contexts are ignored.
 */
package com.cn.galvatro.livevideo.model;

import android.content.Context;
import android.content.SharedPreferences;

public class RememberPassword {

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private final String LOGIN_NAME = "login_name";
    private final String LOGIN_PWD = "login_pwd";

    private static RememberPassword rememberPassword = null;

    private RememberPassword(Context context) {
        sp = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * After the first call, this returns the cached instance without using its context argument.
     */
    public static RememberPassword getInstance(Context context) {
        if (rememberPassword == null) {
            rememberPassword = new RememberPassword(context);
            return rememberPassword;
        }

        return rememberPassword;
    }

    public void save_loginData(String name, String pwd) {
        editor.putString(LOGIN_NAME, name);
        editor.putString(LOGIN_PWD, pwd);
        // Both keys go into one edit, so one apply writes them together and does not block the
        // caller.
        editor.apply();
    }

    public String getUserAccount() {
        // Returns an empty string when nothing has been saved.
        return sp.getString(LOGIN_NAME, "");
    }

    public String getUserPwd() {
        return sp.getString(LOGIN_PWD, "");
    }
}
