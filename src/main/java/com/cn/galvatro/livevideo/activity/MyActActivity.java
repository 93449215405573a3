/*
 * Shows a web page for one of three views chosen by the int "msg1" extra, builds its URL with the
 * user's ticket, user id and platform, and exposes a JavaScript object named "Galvatro" to that
 * page. Most calls from the page go to handler as message codes, so their work runs on the thread
 * that owns handler. Code 1 fetches share data for the id the page gave, kept in mIconId, and a
 * successful reply opens a share menu anchored on my_bg_lly.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.MyProgressWebview;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity;
import com.cn.galvatro.livevideo.model.H5ShareModel;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的活动
 */
@ContentView(R.layout.activity_my)
public class MyActActivity extends BaseActivity {

    @ViewInject(R.id.my_bg_lly)
    private RelativeLayout my_bg_lly;

    @ViewInject(R.id.my_wb)
    private MyProgressWebview myWebView;


    String url;

    /**
     * Three numbered placeholders filled with ticket, userId and platform, in that order.
     */
    String detailUrlValue = "ticket=%1$s&userId=%2$s&platform=%3$s";
    /**
     * 1 opens the activity page, 2 the order page, and 3 a detail URL taken from "msg2"; any other
     * value leaves the URL empty.
     */
    int view_type;

    private String mIconId;//明星id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view_type = getIntent().getIntExtra("msg1", 0);

        url = getWebViewUrl();
        // the url carries the login ticket, so only the page type is logged
        SsamLog.d("HttpHelper", "MyActActivity---------------------view_type:" + view_type);
        myWebView.loadUrl(url);

        //开启JavaScript交互
        myWebView.addJavascriptInterface(new JavaScript(), "Galvatro");
    }

    private String getWebViewUrl() {
        String url = "";
        UserInfoModel userInfoModel = getUserInfoModel();
        if (1 == view_type) {
            // The ticket, user id and platform string are passed as format arguments in that
            // order.
            url = String.format(HttpConfig.MY_ACTIVITY, userInfoModel.ticket, userInfoModel.userId, BuildConfig.platform.toString());
        } else if (2 == view_type) {
            //我的订单
            url = String.format(HttpConfig.MY_ORDER, userInfoModel.ticket, userInfoModel.userId, BuildConfig.platform.toString());
        } else if (3 == view_type) {
            //我的订单打开的 详情
            url = getIntent().getStringExtra("msg2");
            // A '?' after the first character means a query already exists, so the values are
            // joined with '&'; for example "a/b?x=1" becomes "a/b?x=1&ticket=…", while "a/b"
            // becomes "a/b?ticket=…".
            if (url.indexOf("?") > 0) {
                url +=  "&" + String.format(detailUrlValue, userInfoModel.ticket, userInfoModel.userId, BuildConfig.platform.toString());
            } else {
                url +=  "?" + String.format(detailUrlValue, userInfoModel.ticket, userInfoModel.userId, BuildConfig.platform.toString());
            }
        }


        return url;
    }

    /**
     * Codes: 1 fetches share data, -404 toasts the text in msg.obj, 2 posts
     * "jump_to_the_video_page" and closes, 3 runs isNoLogin.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getStarListData();
                    break;
                case -404:
                    SsamShowToast("" + msg.obj);
                    break;
                case 2:
                    EventBus.getDefault().post("jump_to_the_video_page");
                    finish();
                    break;
                case 3:
                    isNoLogin(MyActActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * WebView calls these methods off the main thread, which is why most of them only post a code
     * to handler; back() calls finish directly.
     */
    protected class JavaScript {

        @JavascriptInterface
        public void back() {
            MyActActivity.this.finish();
        }

        @JavascriptInterface
        public void share(String type, String iconId) {
            LogD(TAG, ",type:" + type + ",String iconId:" + iconId);
            // Stored before the message is sent so that getStarListData reads this id.
            mIconId = iconId;
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void login() {
            handler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        public void error(String msg) {
            // The text travels in obj; the -404 case builds its toast with "" + obj, so a null
            // becomes "null".
            Message ms = new Message();
            ms.what = -404;
            ms.obj = msg;
            handler.sendMessage(ms);
        }

        @JavascriptInterface
        public void toIndex() {
            handler.sendEmptyMessage(2);
        }
    }

    private void getStarListData() {
        loadingDialog.show();
        List<Object> params = new ArrayList<>();
        params.clear();
        // The id is the only positional parameter, and "id" is the request code that callBack
        // checks for.
        params.add(mIconId);
        myHttpHelper.doGet(HttpConfig.action_share, params, callBack, "id");
    }

    private HttpResultCallBack callBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            loadingDialogDismiss();

            if (!result.state) {
                Toast.makeText(MyActActivity.this, result.reason, Toast.LENGTH_SHORT).show();
            } else {
                // Only the "id" request is handled, and a null H5ShareModel shows nothing.
                if ("id".equals(requestCode)) {
                    H5ShareModel listModel = result.getData(H5ShareModel.class);
                    if (listModel != null) {
                        //数据
                        showPopMenu(my_bg_lly, listModel, MyActActivity.this);
                    }
                }

            }
        }
    };
}
