/*
 * Dialog that asks whether playback should stop or continue, reports the choice to a
 * NetworkListener and records it in the application-wide limit3g4g flag. Stop sets the flag to
 * true and play sets it to false, and each then closes the dialog.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.listener.NetworkListener;

public class NetworkDialog extends Dialog {
    private Context context;
    private TextView stop_tv, play_tv;
    private NetworkListener listener;

    public NetworkDialog(Context context, NetworkListener listener) {
        super(context);
        init(context, listener);
    }

    private void init(Context context, NetworkListener listener) {
        // Window features must be requested before setContentView, so the window setup runs first.
        setFullScrean();
        setContentView(R.layout.dialog_network);
        // context is kept for getMyApplication, which is reached only from the click handlers.
        this.context = context;
        this.listener = listener;
        getViewId();
    }

    private void getViewId() {
        stop_tv = (TextView) findViewById(R.id.network_stop_tv);
        play_tv = (TextView) findViewById(R.id.network_play_tv);

        stop_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the flag is written, so a read of limit3g4g inside
                // it still gets the previous value.
                listener.stop();
                getMyApplication().limit3g4g = true;
                dismiss();
            }
        });

        play_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.plays();
                getMyApplication().limit3g4g = false;
                dismiss();
            }
        });

    }

    private void setFullScrean() {
        // A transparent window background leaves only the layout's own shapes visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    protected MyApplication getMyApplication() {
        return (MyApplication) context.getApplicationContext();
    }

}
