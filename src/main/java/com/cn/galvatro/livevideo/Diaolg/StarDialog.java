/*
 * Shows a star's avatar and name in a full-screen, untitled dialog with a follow toggle and a link
 * to the star's home page. Each constructor takes the initial follow state and the star id from a
 * different item type. init builds the window and helpers, and getViewId binds the views and asks
 * the server for the current follow state. The dialog shows itself only after that request
 * succeeds. Follow and unfollow requests share one callback with the state request, and that
 * callback routes each response by request code and HTTP type.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.ItemModels.ReplayVideoModelV4;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.AssetVideoItem;
import com.cn.galvatro.livevideo.base.MyApplication;

import java.util.HashMap;

/**
 * @描述： 明星对话框
 */


public class StarDialog extends Dialog {

    private FilterImageView icon_iv;
    private TextView name_tv;
    private ImageView cancel_iv;
    private TextView fan_tv;
    private TextView home_page_tv;
    /**
     * Follow state. Each constructor seeds it from the item, and a successful fan/state response
     * overwrites it. fan_star reads it to choose between DELETE and POST.
     */
    private boolean fanState;
    private Context context;
    private ImageBindUtil imageBindUtil;


    /**
     * Star id. It is sent as iconId in both fan requests and passed to StarHomeActivity as the
     * msg1 extra.
     */
    Integer iconId;
    protected MyLoadingDialog loadingDialog;
    protected HttpHelper okHttpHelper;

    /**
     * The four constructors differ only in where they read the state, id, image and name. Each
     * runs init before getViewId because getViewId needs the content view, context and helpers
     * that init creates. Each sets iconId first because getViewId starts the state request with
     * it.
     */
    public StarDialog(Context context, CelebItem celebItem) {
        super(context);
        init(context);
        fanState=celebItem.getFanState();
        iconId = celebItem.getIconId();
        getViewId( celebItem.getIconImg(),celebItem.getIconName());

    }
    public StarDialog(Context context, AssetVideoItem celebItem) {
        super(context);
        init(context);
        fanState=celebItem.getFanState();
        iconId = celebItem.getIconId();
       getViewId( celebItem.getIconImg(),celebItem.getIconName());

    }

    public StarDialog(Context context, VideoInfoModel celebItem) {
        super(context);
        init(context);
        fanState=celebItem.fanState;
        iconId = celebItem.iconId;
        getViewId( celebItem.iconImg,celebItem.iconName);
    }
    public StarDialog(Context context,ReplayVideoModelV4 celebItem) {
        super(context);
        init(context);
        fanState=celebItem.fanState;
        iconId = celebItem.iconId;
        getViewId( celebItem.iconImg,celebItem.iconName);
    }

    private void init(Context context) {
        // setFullScrean calls requestWindowFeature, which Android accepts only before
        // setContentView, so it must run first.
        setFullScrean();
        setContentView(R.layout.dialog_star);
        this.context=context;
        loadingDialog = new MyLoadingDialog(context);
        okHttpHelper = HttpHelper.getInstance(context);
        imageBindUtil=ImageBindUtil.getInstance(context);
    }

    /**
     * Binds the views and shows the state passed in as a provisional label. It then asks the
     * server for the real state, and the callback corrects the label.
     */
    private void getViewId(String iconImg,String  iconName) {
        icon_iv = (FilterImageView) findViewById(R.id.ds_icon_iv);
        name_tv = (TextView) findViewById(R.id.ds_name_tv);
        cancel_iv = (ImageView) findViewById(R.id.ds_cancel_iv);
        fan_tv = (TextView) findViewById(R.id.ds_fan_tv);
        home_page_tv = (TextView) findViewById(R.id.ds_home_page_tv);

        cancel_iv.setOnClickListener(listener);
        fan_tv.setOnClickListener(listener);
        home_page_tv.setOnClickListener(listener);
        imageBindUtil.setImageBind(iconImg,icon_iv,ImageBindUtil.ImageOptionsType.imageOptions_head);
        // The concatenation turns a null name into the text "null" instead of passing null to
        // setText.
        name_tv.setText(""+ iconName);
        if (fanState) {
            fan_tv.setText(context.getResources().getString(R.string.fened));
        } else {
            fan_tv.setText(context.getResources().getString(R.string.fen));
        }
        getStarState();
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every button closes the dialog first, so the cancel case needs nothing more.
            dismiss();
            switch (v.getId()) {
                case R.id.ds_cancel_iv:
                    break;
                case R.id.ds_home_page_tv:
                    home_page();
                    break;
                case R.id.ds_fan_tv:
                    fan_star();
                    break;
            }

        }
    };

    protected void loadingDialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void getStarState() {
        // The loading dialog stays up until callBack hides it. The star dialog becomes visible
        // only in callBack, after this GET succeeds.
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("iconId", iconId);
        okHttpHelper.doGet(callBack, "fan/state", params);
    }

    /**
     * A current follower sends DELETE and anyone else sends POST, both to fan/icon with the same
     * userId and iconId. The callback tells the two apart by HttpType.
     */
    private void fan_star() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("iconId", iconId);
        if (fanState) {
            okHttpHelper.doDelete(callBack, "fan/icon", params);
        } else {
            okHttpHelper.doPost(callBack, "fan/icon", params);
        }
    }

    private void home_page() {
        Intent intent = new Intent();
        intent.putExtra("msg1", iconId);
        intent.setClass(context, StarHomeActivity.class);
        context.startActivity(intent);
    }

    //全屏
    private void setFullScrean() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Handles both request kinds and routes them by requestCode. Every response first hides the
     * loading dialog. A failed response only shows its reason, so after a failed state check the
     * star dialog is never shown.
     */
    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {

        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialog.dismiss();
            if (!result.state) {
                Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
                return;
            } else if ("fan/icon".equals(requestCode)) {
                if (HttpType.POST == httpType) {
                    Toast.makeText(context, context.getResources().getString(R.string.http_result_fan), Toast.LENGTH_SHORT).show();
                } else if (HttpType.DELETE == httpType) {
                    Toast.makeText(context, context.getResources().getString(R.string.http_result_cancel_fan), Toast.LENGTH_SHORT).show();
                }
            } else if ("fan/state".equals(requestCode)) {
                // Any data whose text starts with "1" counts as following. For "1", fanState
                // becomes true and the label reads fened. For "0", fanState becomes false and the
                // label reads fen.
                if (result.getData().toString().startsWith("1")) {
                    fanState = true;
                    fan_tv.setText(context.getResources().getString(R.string.fened));
                } else {
                    fanState = false;
                    fan_tv.setText(context.getResources().getString(R.string.fen));
                }
                StarDialog.this.show();
            }

        }

    };

    /**
     * Casts the application context, so it throws ClassCastException unless the app's Application
     * class is MyApplication.
     */
    protected MyApplication getMyApplication() {

        return (MyApplication) context.getApplicationContext();
    }

}
