package com.cn.galvatro.library.tencent.avsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 音视频登录用户的本地信息
 */
public class UserInfo {
    private int env;

    /**
     * Reads the saved environment from the DemoConstants.LOCAL_DATA preferences; 0 when none was saved.
     */
    public UserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DemoConstants.LOCAL_DATA, Context.MODE_PRIVATE);
        env = sp.getInt(DemoConstants.LOCAL_ENV, 0);
    }

    /**
     * @return the saved environment (the room screens use a fixed push group when it is 1)
     */
    public int getEnv() {
        return env;
    }
}
