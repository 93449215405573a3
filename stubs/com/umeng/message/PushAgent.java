// Stand-in for the UMeng push SDK's PushAgent: registers this device locally, no network.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Registration happens on this device only: the first enable() makes a random device token and
 * keeps it in the app's SharedPreferences, so the same token comes back on every later start.
 * No push message ever arrives through this stand-in.
 */
public class PushAgent {

    private static final String TAG = "PushAgent";

    static final String PREFS_NAME = "umeng_push";
    static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_ENABLED = "enabled";

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean pushCheck;
    private int notificationPlaySound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    /**
     * 0 silent, 1 default sound. Kept only; no notification is ever shown.
     */
    public void setNotificationPlaySound(int notificationPlaySound) {
        this.notificationPlaySound = notificationPlaySound;
    }

    public void onAppStart() {
        Log.d(TAG, "onAppStart pushCheck=" + pushCheck + " sound=" + notificationPlaySound);
    }

    /**
     * Switches push on. The token is made (first time only) and handed to the callback later on
     * the main looper, not inside this call; the callback may be null.
     */
    public void enable(final IUmengRegisterCallback callback) {
        prefs(context).edit().putBoolean(KEY_ENABLED, true).apply();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String token = prefs(context).getString(KEY_DEVICE_TOKEN, "");
                if (token.isEmpty()) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    prefs(context).edit().putString(KEY_DEVICE_TOKEN, token).apply();
                }
                Log.d(TAG, "registered device token " + token);
                if (callback != null) {
                    callback.onRegistered(token);
                }
            }
        });
    }

    /**
     * Switches push off. The device token is kept.
     */
    public void disable() {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
    }

    public boolean isEnabled() {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    public boolean isRegistered() {
        return !prefs(context).getString(KEY_DEVICE_TOKEN, "").isEmpty();
    }
}
