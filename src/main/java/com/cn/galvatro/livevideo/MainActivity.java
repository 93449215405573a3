/*
 * Startup screen that creates the app's storage directories and starts Umeng push. If the device
 * is already registered, it records the push device token in the application object, then opens
 * LoginActivity and finishes itself. A registration callback stores the token later if
 * registration completes after startup. set_gif holds another path that plays a loading GIF and
 * navigates once it has run for its duration.
 */
package com.cn.galvatro.livevideo;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.cn.galvatro.library.util.PathUtils;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.base.BaseActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 启动页：初始化目录与推送后跳转登录页
 */
public class MainActivity extends BaseActivity {

    private PushAgent mPushAgent;
    TextView skip_tv;
    GifImageView sl;
    GifDrawable gifDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        createPath(PathUtils.LiveVideo_path);
        createPath(PathUtils.LiveVideo_img_Cache);


        // init must run before the push status is logged below, because it assigns mPushAgent.
        init();

        LogD(TAG, "updateStatus:" + String.format("enabled:%s  isRegistered:%s", mPushAgent.isEnabled(), mPushAgent.isRegistered()));

        if (mPushAgent.isRegistered()) {
            String device_token = UmengRegistrar.getRegistrationId(this);
            LogD(TAG, "device_token:" + device_token);
            getMyApplication().setDevice_token(device_token);
        }
        // Finishing right after starting LoginActivity removes this screen from the back stack.
        startActivity(new Intent(this, LoginActivity.class));
        finish();

    }

    private boolean isJump = true;
    /**
     * PushAgent.enable in init is given this callback, which passes the registration id to
     * setDevice_token as well.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            LogD(TAG, "registrationId:" + registrationId);
            getMyApplication().setDevice_token(registrationId);
        }
    };

    /**
     * Creates the directory and any missing parents only when the path does not exist yet.
     */
    private void createPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void init() {
        //友盟消息推送初始化
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setPushCheck(true); //默认不检查集成配置文件
        mPushAgent.setNotificationPlaySound(1);//消息到来时播放声音  0 关闭声音  1 播放默认声音
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);

    }

    private void set_gif() {
        sl = (GifImageView) findViewById(R.id.main_iv);
        try {
            gifDrawable = new GifDrawable(getResources(),R.drawable.loading_gif);
            sl.setImageDrawable(gifDrawable);
            // The delay is the GIF's duration in milliseconds, so the runnable fires once one loop
            // has played. When isJump is true, the drawable is recycled before switching to
            // MainFragmentActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isJump)
                    {
                        gifDrawable.recycle();
                        my_start_activity_finish(MainActivity.this, MainFragmentActivity.class);
                    }else{
                        finish();
                    }

                }
            }, gifDrawable.getDuration());
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
