// Stand-in for the UMeng share SDK's UMShareAPI (third-party sign-in): completes only with an identity the run supplies, else cancels.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * No QQ/WeChat client is reached. The identity for a platform comes from the system property
 * "umeng.auth." + its SHARE_MEDIA name (e.g. umeng.auth.QQ), value "openid,nickname,sex,avatarUrl"
 * (sex is read as a number by the app). With it, doOauthVerify answers onComplete(action 0) with
 * "openid"/"uid" and getPlatformInfo answers onComplete(action 2) with "openid", "sex" and, for
 * WEIXIN, "nickname"/"headimgurl", for the others "screen_name"/"profile_image_url"; without it
 * (or with an empty openid) both answer onCancel. Answers come on the main looper.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * True when the run supplies an identity for the platform.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return identity(platform) != null;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String[] identity = identity(platform);
        Map<String, String> data = null;
        if (identity != null) {
            data = new HashMap<String, String>();
            data.put("openid", identity[0]);
            data.put("uid", identity[0]);
        }
        answer(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String[] identity = identity(platform);
        Map<String, String> data = null;
        if (identity != null) {
            data = new HashMap<String, String>();
            data.put("openid", identity[0]);
            data.put("sex", identity[2]);
            if (platform == SHARE_MEDIA.WEIXIN) {
                data.put("nickname", identity[1]);
                data.put("headimgurl", identity[3]);
            } else {
                data.put("screen_name", identity[1]);
                data.put("profile_image_url", identity[3]);
            }
        }
        answer(platform, ACTION_GET_PROFILE, data, listener);
    }

    /**
     * Nothing is started for a result here, so there is nothing to take back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * openid, nickname, sex, avatarUrl (missing parts are ""), or null when none is supplied.
     */
    private String[] identity(SHARE_MEDIA platform) {
        String value = System.getProperty("umeng.auth." + platform.name());
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 4);
        String[] identity = new String[] {"", "", "", ""};
        for (int i = 0; i < parts.length; i++) {
            identity[i] = parts[i].trim();
        }
        return identity[0].isEmpty() ? null : identity;
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
