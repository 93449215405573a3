/*
 * Full-screen dialog that initData fills with an avatar, a nickname and a watch count; tapping the
 * finish image calls the FinishVideoListener. The constructor requires an Activity context. It
 * makes the window transparent, untitled and full-screen, inflates the layout and then looks up
 * the views, so initData must come after construction.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.listener.FinishVideoListener;

/**
 * 直播结束，观看人数显示
 */
public class FinishVideoDialog extends Dialog {

    private FinishVideoListener listener;
    private Context context;

    private ImageView finish_iv;
    private CircleImageView icon_civ;
    private TextView watch_count_tv;
    private TextView nickname_tv;
    private ImageBindUtil imageBindUtil;

    public FinishVideoDialog(Context context, FinishVideoListener listener) {
        super(context, android.R.style.Theme);
        // Casts the context, so passing anything other than an Activity throws ClassCastException.
        setOwnerActivity((Activity) context);
        imageBindUtil = ImageBindUtil.getInstance(context);
        init(context, listener);
    }

    private void init(Context context, FinishVideoListener listener) {
        // Runs before setContentView, since the no-title feature must be requested before content
        // is added.
        setFullScrean();
        setContentView(R.layout.dialog_video_finish);
        this.context = context;
        this.listener = listener;
        // The views exist only after setContentView, so the lookups come last.
        getViewId();
    }

    private void getViewId() {
        finish_iv = (ImageView) findViewById(R.id.dv_finish_iv);
        icon_civ = (CircleImageView) findViewById(R.id.dv_icon_civ);
        watch_count_tv = (TextView) findViewById(R.id.dv_count_tv);
        nickname_tv = (TextView) findViewById(R.id.dv_nickname_tv);

        finish_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the listener that init stored from the constructor argument.
                listener.finishListener();
            }
        });
    }

    public void initData(int count, String icon_img, String nickname) {
        // Loads icon_img into the round avatar with the head image options.
        imageBindUtil.setImageBind(icon_img, icon_civ, ImageBindUtil.ImageOptionsType.imageOptions_head);
        // Formats count using the watch_video_count string resource as the pattern.
        String counts = String.format(context.getResources().getString(R.string.watch_video_count), count);
        watch_count_tv.setText(counts);
        nickname_tv.setText(nickname);
    }

    private void setFullScrean() {
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected MyApplication getMyApplication() {
        // Casts the application context, so it works only when the app's Application class is
        // MyApplication.
        return (MyApplication) this.context.getApplicationContext();
    }
}
