// Stand-in for the UMeng share SDK's ShareAction: no social app is reached; the run decides the outcome through a system property.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * share() logs what would be shared and then reports, on the main looper, what the system
 * property "umeng.share." + the SHARE_MEDIA name (e.g. umeng.share.WEIXIN) says: "ok" gives onResult,
 * "error" gives onError, anything else (or unset) gives onCancel.
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener listener = this.listener;
        final String outcome = System.getProperty("umeng.share." + platform.name(), "");
        Log.d(TAG, "share to " + platform + ": title=" + title + " text=" + text + " url=" + targetUrl
                + " media=" + media + " -> " + (outcome.isEmpty() ? "cancel" : outcome));
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("ok".equals(outcome)) {
                    listener.onResult(platform);
                } else if ("error".equals(outcome)) {
                    listener.onError(platform, new Exception("share to " + platform + " failed"));
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
