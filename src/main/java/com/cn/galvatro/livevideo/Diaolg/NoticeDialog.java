/*
 * Non-cancelable two-button notice dialog with a loading overlay that starts hidden. The
 * constructor inflates the layout and wires the left and right labels to the NoticeListener.
 * initData sets the three texts from int ids. setLoadingShow and setLoadingHide toggle the overlay
 * and its frame animation.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseDialog;
import com.cn.galvatro.livevideo.listener.NoticeListener;

/**
 * 公告dialog
 */
public class NoticeDialog extends BaseDialog {

    private Context context;
    private NoticeListener listener;

    private TextView content_tv;
    private TextView left_tv;
    private TextView right_tv;
    private RelativeLayout loading_rly;

    AnimationDrawable animationDrawable;

    public NoticeDialog(Context context, NoticeListener listener) {
        super(context);
        init(context, listener);
    }

    private void init(Context context, NoticeListener listener) {
        this.setContentView(R.layout.dialog_notice);
        this.context = context;
        this.listener = listener;
        // The back key and outside taps do not dismiss the dialog.
        this.setCancelable(false);
        getViewId();
    }

    private void getViewId() {
        content_tv = (TextView) this.findViewById(R.id.notice_content_tv);
        left_tv = (TextView) this.findViewById(R.id.notice_left_tv);
        right_tv = (TextView) this.findViewById(R.id.notice_right_tv);
        loading_rly = (RelativeLayout) this.findViewById(R.id.notice_loading_rly);

        left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftListener();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.rightListener();
            }
        });

        // The overlay stays hidden until setLoadingShow is called.
        loading_rly.setVisibility(View.GONE);
    }

    /**
     * Each argument goes through the inherited getStringXMLValue before being set on its label.
     */
    public void initData(int content, int left, int right) {
        content_tv.setText(getStringXMLValue(content));
        left_tv.setText(getStringXMLValue(left));
        right_tv.setText(getStringXMLValue(right));
    }

    public void setLoadingShow() {
        loading_rly.setVisibility(View.VISIBLE);
        // Expects the overlay's background to be an AnimationDrawable; any other drawable type
        // throws ClassCastException.
        animationDrawable = (AnimationDrawable) loading_rly.getBackground();
        animationDrawable.start();
    }

    public void setLoadingHide() {
        // Call only after setLoadingShow, which is where animationDrawable is first assigned.
        animationDrawable.stop();
        loading_rly.setVisibility(View.GONE);
    }
}
