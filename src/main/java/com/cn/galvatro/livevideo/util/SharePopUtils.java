/*
 * Fetches share details for a replay, a star or an activity from the server, then shows a share
 * popup built from them. showSharePop records the anchor view, context and type, shows the loading
 * dialog and sends one GET to the endpoint for that type. The single callBack listener dismisses
 * the dialog and, on failure, toasts the server's reason; on success it parses the data into
 * ShareInfo and opens SharePopupWindow under the saved anchor. State lives in one shared instance,
 * so title_rly, context and type hold the values of the most recent call.
 */
package com.cn.galvatro.livevideo.util;

import android.content.Context;
import android.view.ViewGroup;

import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.livevideo.Diaolg.SharePopupWindow;
import com.cn.galvatro.livevideo.model.MyShareModel;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

public class SharePopUtils {
    private static SharePopUtils shareUtils;
    private Context context;
    MyLoadingDialog loadingDialog;
    HttpHelper okHttpHelper;
    private final String SHARE_REPLAY = "replay/share";
    private final String SHARE_USER = "user/share";
    private final String SHARE_ACTIVITY = "activity/share";

    ShareType type = ShareType.video;
    ViewGroup title_rly;

    /**
     * Private, so instances come only from getInstance, which keeps the first context until
     * showSharePop replaces it.
     */
    private SharePopUtils(Context context) {
        this.context = context;
        loadingDialog = new MyLoadingDialog(context);
        okHttpHelper = HttpHelper.getInstance(context);
    }

    public static synchronized SharePopUtils getInstance(Context context) {
        synchronized (context) {
            if (shareUtils == null) {
                shareUtils = new SharePopUtils(context);
            }
            return shareUtils;
        }
    }

    /**
     * 显示分享弹窗
     *
     * @param shareId
     * @param type         类型 视频回看和直播
     * @param context
     * @param loadingDialog
     */
    public void showSharePop(ViewGroup title_rly, Integer shareId, ShareType type, Context context,
                             MyLoadingDialog loadingDialog) {
        // Sets context before delegating, so the delegate's context comparison finds them equal
        // and keeps the dialog passed in here instead of creating one.
        this.context = context;
        this.loadingDialog = loadingDialog;
        showSharePop(title_rly, shareId, type, context);
    }

    /**
     * 显示分享弹窗
     *
     * @param shareId
     * @param type
     * @param context
     */
    public void showSharePop(ViewGroup title_rly, Integer shareId, ShareType type, Context context) {
        this.title_rly = title_rly;
        // For example, after sharing from screen A and then from screen B, the contexts differ, so
        // a fresh dialog is bound to B rather than reusing A's.
        if (this.context != context) {
            loadingDialog = new MyLoadingDialog(context);
        }
        this.context = context;
        this.type = type;
        // Shown before the request is sent; callBack dismisses it when the response arrives.
        showLoading();
        // Each of the three ShareType constants maps to exactly one request: video to replay,
        // start to star, activity to activity.
        switch (type) {
            case video:
                getVideoShare(shareId);
                break;
            case start:
                getIconShare(shareId);
                break;
            case activity:
                getActivityShare(shareId);
                break;
        }
    }

    // 获取回看分享信息
    private void getVideoShare(Integer replayId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("replayId", replayId);
        // callBack tells the responses apart by comparing requestCode with these path constants.
        okHttpHelper.doGet(callBack, SHARE_REPLAY, params);
    }

    // 获取明星分享信息
    private void getIconShare(Integer iconId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("iconId", iconId);
        okHttpHelper.doGet(callBack, SHARE_USER, params);
    }

    // 获取活动分享信息
    private void getActivityShare(Integer activityId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activityId", activityId);
        okHttpHelper.doGet(callBack, SHARE_ACTIVITY, params);
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the popup on the current context and anchors it to the title_rly saved by
     * showSharePop, so it relies on that call having run first.
     */
    private void createSharePop(ShareInfo info) {
        SharePopupWindow mpopupWindow = new SharePopupWindow(context);
        UMImage image = new UMImage(context, info.picture);
        MyShareModel mModel = new MyShareModel("", info.title, info.brief, info.shareUrl, image);
        mpopupWindow.setmModel(mModel);
        mpopupWindow.showSharePopH5(title_rly);
    }

    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // Dismissed before the state check, so the dialog closes on both success and failure.
            dismissLoading();
            if (!result.state) {
                ssamShowToast(result.reason);
                return;
            }

            // All three branches parse the same ShareInfo shape; a requestCode matching none of
            // the three opens no popup.
            if (SHARE_REPLAY.equals(requestCode)) {
                ShareInfo info = result.getData(ShareInfo.class);
                createSharePop(info);
            } else if (SHARE_USER.equals(requestCode)) {
                ShareInfo info = result.getData(ShareInfo.class);
                createSharePop(info);
            } else if (SHARE_ACTIVITY.equals(requestCode)) {
                ShareInfo info = result.getData(ShareInfo.class);
                createSharePop(info);
            }
        }
    };


    /**
     * Skips the toast when no context has been set.
     */
    private void ssamShowToast(String msg) {
        if (context != null) {
            MyToast.showToast(context, msg);
        }
    }


    /**
     * Holder for the share response; createSharePop reads its fields directly.
     */
    class ShareInfo {
        public ShareInfo() {
        }

        public Integer id = 0;
        String title;
        String picture;
        String brief;
        String shareUrl;

        public void setId(Integer id) {
            // A null id is ignored, so id keeps its initial 0.
            if (id != null)
                this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

    /**
     * Chooses which endpoint showSharePop calls; start selects the star request sent with iconId.
     */
    public enum ShareType {
        video,//回看直播
        start,//用户的明星信息
        activity//活动 信息
    }
}
