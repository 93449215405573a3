/*
 * Hosts a web page of circle talks in a progress WebView and connects it to native code through a
 * JavaScript bridge. The URL is built when the view is created, but loading waits for loadUrl,
 * which skips the load once a success has been reported. Bridge calls only record arguments and
 * post messages to handler, which does the UI work: an error toast, WebView back navigation, or
 * opening StarInfoActivity.
 */
package com.cn.galvatro.livevideo.fragment;

import com.cn.galvatro.library.http.HttpConfig;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.MyProgressWebview;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.StarInfoActivity;
import com.cn.galvatro.livevideo.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_circles_webview)
public class CommunityFragment extends BaseFragment {

    @ViewInject(R.id.frag_circles_webview)
    MyProgressWebview webView;
    String url = "";

    /**
     * The %1$s slot takes the language and %2$s the current time in milliseconds, so each view
     * creation yields a new timestamp.
     */
    String vaule = "api/circle/talk" + "?platform=h5&language=%1$s&timestamp=%2$s";

    /**
     * Set by the WebView's load callbacks; while true loadUrl does nothing, so after a failed load
     * the next call tries again.
     */
    public boolean isLoadSuccess;
    String clickType, detailUrl, replayId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getUserInfoModel();
        url = HttpConfig.WAP_API + String.format(vaule, BuildConfig.language.toString(), System.currentTimeMillis());
        // Page scripts reach CirclesJavaScriptImpl under the name Galvatro; only its methods
        // marked @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(new CirclesJavaScriptImpl(),
                "Galvatro");
        LogD("HttpHelper", "HttpHelper333333url:" + url);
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


    public void loadUrl() {
        if (!isLoadSuccess && webView != null)
            webView.loadUrl(url);
    }

    /**
     * Falls back to -100 when the text is not a decimal integer; for example "12" yields 12 and
     * "abc" yields -100.
     */
    private Integer getStringToInteger(String s) {
        Integer integer;
        try {
            integer = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            integer = -100;
        }
        return integer;
    }

    /**
     * JavascriptInterface methods run off the main thread, so the bridge hands its work to this
     * Handler, which runs it on the Looper it was created with.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -404://错误标识
                    ssamShowToast(msg.obj + "");
                    break;
                case -1://返回
                    if (webView.canGoBack())
                        webView.goBack();
                    break;
                case 3:
                    // Only the talk type opens StarInfoActivity, passing -100 and 2 as the first
                    // two extras and the URL the page sent as the third; other types are ignored.
                    if ("talk".equals(clickType)) {
                        Intent intent = new Intent(getActivity(), StarInfoActivity.class);
                        intent.putExtra("msg1", -100);
                        intent.putExtra("msg2", 2);
                        intent.putExtra("msg3", detailUrl);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };


    class CirclesJavaScriptImpl {//交互内部类

        /**
         * webView 返回
         */
        @JavascriptInterface
        public void back() {
            handler.sendEmptyMessage(-1);
        }

        /**
         * 页面跳转
         */
        @JavascriptInterface
        public void open(String type, String url) {
            LogD(TAG, "type:" + type + "；" + "url:" + url);
            clickType = type;
            detailUrl = url;
            handler.sendEmptyMessage(3);

        }

        @JavascriptInterface
        public void error(String msg) {// talk 报错信息
            Message ms = new Message();
            ms.what = -404;
            ms.obj = msg;
            handler.sendMessage(ms);
        }
    }

}
