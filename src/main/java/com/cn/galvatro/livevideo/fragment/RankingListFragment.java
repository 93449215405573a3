/*
 * Loads an H5 ranking page into a WebView and exposes CirclesJavaScriptImpl to it under the name
 * "Galvatro". The page calls back, share, play, open and error; each stores its arguments in
 * fields and posts a message code to handler. handleMessage then does the work on the handler's
 * thread: going back in the WebView, fetching share data for the chosen icon, playing a replay,
 * opening a detail page, or showing the page's error text. WebView load results set isLoadSuccess,
 * which loadUrl checks before reloading.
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
import com.cn.galvatro.livevideo.activity.StarInfoActivity;
import com.cn.galvatro.livevideo.base.BaseVideoFragment;
import com.cn.galvatro.livevideo.model.H5ShareModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_circles_webview)
public class RankingListFragment extends BaseVideoFragment {

    @ViewInject(R.id.frag_circles_webview)
    MyProgressWebview webView;
    String url = "";
    /**
     * Format template in which %1$s is the language and %2$s the current time in milliseconds.
     */
    String vaule = "api/circle/icon?platform=h5&language=%1$s&timestamp=%2$s";

    String  clickType; //click type
    String detailUrl;  //open url
    String replayId;  // vod replay id
    @ViewInject(R.id.frag_circles_bg_lly)
    LinearLayout frag_circles_bg_lly;

    /**
     * Set by the WebView result callbacks; loadUrl reloads only while it is false.
     */
    public boolean isLoadSuccess;
    private String mIconId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getEventBus().unregister(this);
        getEventBus().register(this);

        getUserInfoModel();
        // The timestamp makes the URL differ each time the view is created.
        url = HttpConfig.WAP_API + String.format(vaule, BuildConfig.language.toString(),
                System.currentTimeMillis());
        // The interface is added before loadUrl so the page's script can reach it.
        webView.addJavascriptInterface(new CirclesJavaScriptImpl(), "Galvatro");
        LogD(TAG, "url:" + url);
        webView.loadUrl(url);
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
     * F5 刷新
     * 如果加载失败，重新加载webview
     */
    public void loadUrl() {
        if (!isLoadSuccess) {
            if (webView != null)
                webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    if (webView.canGoBack())
                        webView.goBack();
                    break;
                case 1:
                    getStarListData();
                    break;
                case 2:
                    // replayId arrives from the page as text; a value that does not parse becomes
                    // -100.
                    getVideoInfoById(getActivity(), getStringToInteger(replayId), TAG);
                    break;
                case 3:
                    // Only type "icon" opens StarInfoActivity, passing -100, 2 and the detail URL
                    // as msg1 to msg3.
                    if ("icon".equals(clickType)) {
                        Intent intent = new Intent(getActivity(), StarInfoActivity.class);
                        intent.putExtra("msg1", -100);
                        intent.putExtra("msg2", 2);
                        intent.putExtra("msg3", detailUrl);
                        startActivity(intent);
                    }
                    break;
                case -404:
                    ssamShowToast("" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private Integer getStringToInteger(String s) {
        Integer replayId;
        try {
            replayId = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            replayId = -100;
        }
        return replayId;
    }

    /**
     * Sends mIconId as the only parameter of HttpConfig.action_id under request code "id"; a
     * successful response opens the share menu.
     */
    private void getStarListData() {
        loadingDialog.show();
        // params is a shared field, so it is cleared first to keep earlier ids from being sent
        // again.
        params.clear();
        params.add(mIconId);;
        myHttpHelper.doGet(HttpConfig.action_id, params, callBack, "id");
    }
    List<Object> params = new ArrayList<>();
    private HttpResultCallBack callBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            loadingDialogDismiss();
            if (!result.state) {
                Toast.makeText(getActivity(), result.reason, Toast.LENGTH_SHORT).show();
            } else if ("id".equals(requestCode)) {
                H5ShareModel data = result.getData(H5ShareModel.class);
                // A null decoded model shows nothing.
                if (data != null) {
                    showPopMenu(frag_circles_bg_lly, data, getActivity());
                }
            }
        }
    };


    class CirclesJavaScriptImpl {
        @JavascriptInterface
        public void back() {
            handler.sendEmptyMessage(-1);
        }

        @JavascriptInterface
        public void share(String type,String iconId) {
            LogD(TAG, ",type:" + type + ",String iconId:" + iconId);
            // mIconId is set before message 1 is posted, because getStarListData reads it from the
            // field.
            mIconId = iconId;
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void play(String replayId) {
            RankingListFragment.this.replayId = replayId;
            handler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void open(String type, String url) {
            RankingListFragment.this.clickType = type;
            RankingListFragment.this.detailUrl = url;
            LogD(TAG, "type:" + type + "；url:" + url);
            handler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        public void error(String msg) {
            // The page's message travels in msg.obj and is shown as a toast under code -404.
            Message ms = new Message();
            ms.what = -404;
            ms.obj = msg;
            handler.sendMessage(ms);
        }
    }



}
