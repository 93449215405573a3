/*
 * Starts a share through the Umeng ShareAction for a prepared MyShareModel and reports the outcome
 * with a short toast. getInstance replaces the single instance's context on every call, so the
 * share and its toasts use whichever caller fetched it last. share_data needs that context to be
 * an Activity, because it is cast before the ShareAction is built.
 */
package com.cn.galvatro.livevideo.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.livevideo.model.MyShareModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtils {
    private static ShareUtils shareUtils;
    private Context context;

    private ShareUtils(Context context) {
        this.context = context;
    }

    public static ShareUtils getInstance(Context context) {
        if (shareUtils == null) {
            shareUtils = new ShareUtils(context);
        }
        // Reassigned on every call, so the cast in share_data and the toasts use the latest
        // caller's context.
        shareUtils.context = context;
        return shareUtils;
    }

    public void share_data(MyShareModel shareModel) {
        SsamLog.w("ShareUtils", "()context>>>" + shareModel.type);
        // Platform, text, title, target URL and image all come from the model; the cast throws
        // ClassCastException if the stored context is not an Activity.
        new ShareAction((Activity) context).setPlatform(shareModel.type).setCallback(umShareListener)
                .withText(shareModel.content).withTitle(shareModel.title)
                .withTargetUrl(shareModel.url)
                .withMedia(shareModel.image).share();
    }

    /**
     * Each callback shows the platform name with a success, failure or cancel message; the error's
     * Throwable is not displayed.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
