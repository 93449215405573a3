/*
 * Shows a web page inside a progress WebView and lets the page's script call back into the
 * activity. onCreate reads a star id ("msg1") and a type ("msg2") from the intent, builds the page
 * address from a template plus the user's id, ticket and platform, then registers
 * StarInfoJavaScriptImpl and loads the page. Each script callback only stores its argument in a
 * field and posts a message code to handler. handler then does the real work: fetching share data
 * for a popup menu, opening a replay, starting login, going back or showing an error toast.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.MyProgressWebview;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseVideoActivity;
import com.cn.galvatro.livevideo.model.H5ShareModel;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_star_info)
public class StarInfoActivity extends BaseVideoActivity {

    @ViewInject(R.id.star_info_webview)
    MyProgressWebview webView;
    @ViewInject(R.id.star_lly)
    LinearLayout star_lly;

    String url = "";
    /**
     * Template used when type is -1; %1$d takes starId, so a missing "msg1" extra puts -100 into
     * the path.
     */
    String value = "icon/%1$d?userId=%2$s&ticket=%3$s&platform=%4$s";
    String valueMessage = "circle/talk/%1$d?userId=%2$s&ticket=%3$s&platform=%4$s";
    String detailUrlValue = "ticket=%1$s&userId=%2$s&platform=%3$s";
    String detailUrl;
    int starId;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(false);
        getEventBus().register(this);
        starId = getIntent().getIntExtra("msg1", -100);
        type = getIntent().getIntExtra("msg2", -1);
        url = getWebViewUrl();
        LogD("HttpHelper", "url:"+url);
        webView.addJavascriptInterface(new StarInfoJavaScriptImpl(), "Galvatro");
        webView.loadUrl(url);
    }

    private String getWebViewUrl() {
        UserInfoModel model = getUserInfoModel();
        // Any type other than -1 overwrites the value field with the talk template, so the icon
        // template is no longer held by this instance.
        if (-1 != type)
            value = valueMessage;
        String url = HttpConfig.WAP_API + String.format(
                value,
                starId,
                model.userId,
                model.ticket,
                BuildConfig.platform.toString());

        // For type 2 the template address is discarded and the "msg3" extra is used instead, with
        // user parameters appended: "detail?id=5" contains "?" and gets
        // "&ticket=T&userId=U&platform=P", while "detail" gets "?ticket=T&userId=U&platform=P";
        // since the test is indexOf > 0, a "?" at index 0 counts as absent.
        if (2 == type) {
            detailUrl = getIntent().getStringExtra("msg3");
            if (6 > detailUrl.length()) {
                detailUrl = detailUrl;
            }
            if(detailUrl.indexOf("?")>0){
                url = detailUrl + "&" + String.format(
                            detailUrlValue,
                            model.ticket,
                            model.userId,
                            BuildConfig.platform.toString());
            }else{
                url = detailUrl +"?"+ String.format(
                        detailUrlValue,
                        model.ticket,
                        model.userId,
                        BuildConfig.platform.toString());
            }
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(h5IsNoLogin){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These methods are called on a WebView background thread rather than the main thread, so each
     * one only saves data in activity fields and posts a code; the field is written before the
     * message is sent so handleMessage reads the new value.
     */
    protected final class StarInfoJavaScriptImpl {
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
        public void play(String replayId) {
            StarInfoActivity.this.replayId = replayId;
            handler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void login(){
            handler.sendEmptyMessage(3);
        }

        /**
         * 错误日志
         */
        @JavascriptInterface
        public void error(String error) {
            Message ms = new Message();
            ms.what = -404;
            ms.obj = error;
            handler.sendMessage(ms);
        }
    }

    boolean h5IsNoLogin = false;
    private String mIconId;
    private String replayId;
    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper and its cases may touch views, dialogs and the WebView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getStarListData();
                    break;
                case 2:
                    LogD(TAG, ",replayId:" + replayId);
                    // A replay id that is not a number reaches getVideoInfoById as -100.
                    getVideoInfoById(StarInfoActivity.this, getIntegerToString(replayId));
                    break;
                case 3:
                    h5IsNoLogin = true;
                    isNoLogin(StarInfoActivity.this);
                    break;
                case -1:
                    // Back walks the WebView history first and closes the activity only when there
                    // is no earlier page.
                    if (!webView.canGoBack()) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                    break;
                case -404:
                    SsamShowToast("" + msg.obj);
                    break;
            }
        }
    };

    /**
     * Integer.valueOf throws NumberFormatException for null as well as for non-numeric text, so
     * both cases print the stack trace and return -100.
     */
    private Integer getIntegerToString(String replayId) {
        Integer intReplayId = -100;
        try {
            intReplayId = Integer.valueOf(replayId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intReplayId;
    }

    /**
     * Reused for every request and cleared first, so each GET carries only the current icon id.
     */
    List<Object> params = new ArrayList<>();

    private void getStarListData() {
        loadingDialog.show();
        params.clear();
        params.add(mIconId);
        myHttpHelper.doGet(HttpConfig.action_id, params, callBack, "id");
    }

    private HttpResultCallBack callBack = new HttpResultCallBack() {

        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            // The dialog shown in getStarListData is dismissed on every result, failures included.
            loadingDialogDismiss();
            if (!result.state)
                SsamShowToast(result.reason);
            else if ("id".equals(requestCode)) {
                // The popup is shown only when the data parses to a non-null model, and it is
                // anchored to star_lly.
                H5ShareModel h5ShareModel = result.getData(H5ShareModel.class);
                if (null != h5ShareModel) {
                    showPopMenu(star_lly, h5ShareModel, StarInfoActivity.this);
                }
            }
        }

    };
}
