/*
 * Base dialog whose constructor makes the window transparent, untitled and full-screen, and which
 * keeps the passed context so subclasses can reach the application object and string resources.
 */
package com.cn.galvatro.livevideo.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {
    private Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context=context;
        setFullScrean();
    }

    private void setFullScrean() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Runs from the constructor, before any content view is set, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    protected MyApplication getMyApplication() {
        return (MyApplication) context.getApplicationContext();
    }
    protected  String getStringXMLValue(int value){
        return context.getResources().getString(value);
    }


}
