/*
 * Loads a page whose URL comes from the msg1 extra into a web view and exposes a JavaScript bridge
 * named Galvatro. Bridge calls store data and post a message to a Handler. The Handler runs the
 * work on the thread that created the activity. Message 1 opens a share menu for a star id, and
 * message -1 steps back in web history or closes the page. The hardware back key takes the same
 * path.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.cn.galvatro.library.view.MyProgressWebview;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity4;

/**
 * @描述： 活动页面
 */

public class ActiveActivity extends BaseActivity4 {
    @Bind(R.id.active_bg_lly)
    LinearLayout active_bg_lly;
    @Bind(R.id.active_webview)
    MyProgressWebview webView;

    private String active_url;


    @Override
    public int getContentViewId() {
        return R.layout.activity_activite;
    }

    @Override

    protected void initAllMembersView(Bundle savedInstanceState) {
        active_url = getIntent().getStringExtra("msg1");
        // Android runs bridge methods off the UI thread, which is why the bridge only posts to
        // handler.
        webView.addJavascriptInterface(new ActiveJavaScriptImpl(), "Galvatro");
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
        loadUrl();
    }

    public boolean isLoadSuccess;

    /**
     * Loads only while no successful load has been recorded. After onSuccess, later calls do
     * nothing until onError clears the flag.
     */
    public void loadUrl() {
        if (!isLoadSuccess)
            if (webView != null) {
                webView.loadUrl(active_url);
            }

    }


    /**
     * A Handler created without a Looper binds to the current thread's looper, which is the thread
     * that builds the activity, so UI work moves there from the bridge.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getStarListData();
                    break;
                case -1:
                    checkFinish();
                    break;
            }
        }
    };

    private String mIconId;

    private void getStarListData() {
        // Integer.valueOf throws NumberFormatException if the page sends an id that is not a
        // number.
        showActivePopMenu(active_bg_lly, Integer.valueOf(mIconId));

    }

    class ActiveJavaScriptImpl {


        @android.webkit.JavascriptInterface
        public void open(String type, String url) {


        }

        @android.webkit.JavascriptInterface
        public void back() {

            handler.sendEmptyMessage(-1);
        }

        @android.webkit.JavascriptInterface
        public void share(String type, String iconId) {

            // Stored before posting the message so that getStarListData can read it when message 1
            // is handled.
            mIconId = iconId;

            handler.sendEmptyMessage(1);
        }

        @android.webkit.JavascriptInterface
        public void error(String msg) {


        }


    }

    /**
     * 设置回退
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through web history while checkComeBack allows it and finishes the activity
        // otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            checkFinish();

        return false;
    }

    private void checkFinish() {
        if (webView.checkComeBack())
            webView.goBack();
        else
            finish();

    }

}
