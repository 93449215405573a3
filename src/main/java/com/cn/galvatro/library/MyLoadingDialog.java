/*
 * Shows a full-screen loading dialog that cannot be cancelled; its spinner is the frame animation
 * set as the background of relativeLayout1, started as soon as the dialog is built.
 */
package com.cn.galvatro.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class MyLoadingDialog extends Dialog {

    public MyLoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because window features cannot be requested once content
        // is added.
        setFullScrean();
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // The cast requires the layout background to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) layout1.getBackground();
        animationDrawable.start();
    }

    private void setFullScrean() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
