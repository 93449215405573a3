/*
 * Shows an H5 activity page in a progress web view and lets the page's JavaScript trigger native
 * actions. onViewCreated builds the page URL, registers the JavaScript bridge and records whether
 * loading succeeded, and loadUrl loads only while no load has succeeded. Bridge methods run off
 * the UI thread, so they only store their arguments in fields and post a message. The handler then
 * acts on the thread it was created on: going back, fetching share data for the stored icon id,
 * opening a detail screen, or showing an error toast.
 */
package com.cn.galvatro.livevideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.MyProgressWebview;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.MyActActivity;
import com.cn.galvatro.livevideo.base.BaseFragment;
import com.cn.galvatro.livevideo.model.H5ShareModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_circles_webview)
public class ActivityFragment extends BaseFragment {
    @ViewInject(R.id.frag_circles_webview)
    MyProgressWebview webView;
    String url = "";
    /**
     * In the template, %1$s takes the language and %2$s the current millis, so language en gives
     * "...language=en&timestamp=<millis>", and each view creation gives a new URL.
     */
    String vaule = "api/circle/activity?platform=h5&language=%1$s&timestamp=%2$s";
    @ViewInject(R.id.frag_circles_bg_lly)
    LinearLayout frag_circles_bg_lly;
    /**
     * Set by the web view's load listener and false until a load succeeds, so loadUrl retries
     * after an error and skips once a page has loaded.
     */
    private boolean isLoadSuccess;
    /**
     * These are written by bridge calls and read later by the handler; a second call before its
     * message is handled overwrites them.
     */
    private String mIconId;
    String clickType;
    String detailUrl;
    String replayId;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by back(); the view steps back only when it has history.
                case -1:
                    if (webView.canGoBack())
                        webView.goBack();
                    break;
                //执行js传递的需要执行的操作
                case 1:
                    // Sent by share() after it stores mIconId.
                    getStarListData();
                    break;
                // Sent by open(); only type "activity" starts MyActActivity with msg1 = 3 and the
                // page-supplied URL as msg2, and other types are ignored.
                case 3:
                    if ("activity".equals(clickType)) {
                        Intent intent = new Intent(getActivity(), MyActActivity.class);
                        intent.putExtra("msg1", 3);
                        intent.putExtra("msg2", detailUrl);
                        startActivity(intent);
                    }

                    break;
                // Sent by error(); msg.obj carries the page's text.
                case -404:
                    ssamShowToast("" + msg.obj);
                    break;
            }
        }
    };
    /**
     * A reused argument list, cleared before each share request so that only the current icon id
     * is sent.
     */
    List<Object> params = new ArrayList<Object>();
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getUserInfoModel();
        url = HttpConfig.WAP_API +
                String.format(vaule, BuildConfig.language.toString(), System.currentTimeMillis());
        // Page scripts reach CirclesJavaScriptImpl's annotated methods under this name.
        webView.addJavascriptInterface(new CirclesJavaScriptImpl(), "Galvatro");
        LogD(TAG, "url:" + url);
        webView.setILoadWebViewResult(new MyProgressWebview.ILoadWebViewResult() {
            @Override
            public void onSuccess() {
                isLoadSuccess = true;
            }

            @Override
            public void onError() {
                isLoadSuccess = false;
            }
        });

    }

    /**
     * Does nothing when a load already succeeded or the web view has not been injected yet.
     */
    public void loadUrl() {
        if (!isLoadSuccess && webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Parsing "12" gives 12, while "ab" or null makes Integer.valueOf throw NumberFormatException,
     * so the result stays -100.
     */
    private Integer getStringToInteger(String s) {
        Integer code = -100;
        try {
            code = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return code;
    }



    /**
     * The request code "id" is how callBack recognises the reply.
     */
    private void getStarListData() {
        loadingDialog.show();
        params.clear();
        params.add(mIconId);
        myHttpHelper.doGet(HttpConfig.action_share, params, callBack, "id");
    }

    private HttpResultCallBack callBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            loadingDialogDismiss();
            if (!result.state) {
                Toast.makeText(getActivity(), result.reason, Toast.LENGTH_SHORT).show();
            } else {
                if ("id".equals(requestCode)) {
                    H5ShareModel shareModel = (H5ShareModel) result.getData(H5ShareModel.class);
                    if (shareModel != null)
                        showPopMenu(frag_circles_bg_lly, shareModel, getActivity());
                }
            }
        }
    };

    class CirclesJavaScriptImpl {
        @JavascriptInterface
        public void share(String type, String iconId) {
            LogD(TAG, ",type:" + type + ",String iconId:" + iconId);
            mIconId = iconId;
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void back() {
            handler.sendEmptyMessage(-1);
        }

        @JavascriptInterface
        public void open(String type, String url) {
            LogD(TAG, "type:" + type + "\uff1burl:" + url);
            clickType = type;
            detailUrl = url;
            handler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        public void error(String msg) {
            // A message whose obj holds the text, since sendEmptyMessage could carry only the what
            // code.
            Message ms = new Message();
            ms.what = -404;
            ms.obj = msg;
            handler.sendMessage(ms);
        }
    }
}
