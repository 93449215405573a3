/*
 * Settings screen. It shows and stores the mobile-network limit and push toggles through an
 * AutoLogin instance, shows the size of the external cache directory and clears it on demand, and
 * shows the app version.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.DataCleanManager;
import com.cn.galvatro.library.view.ToggleButton;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity4;
import com.cn.galvatro.livevideo.util.AutoLogin;

import java.io.File;

public class SetActivity extends MyActivity4 {
    @Bind(R.id.set_tv_cache) TextView tv_cache;
    @Bind(R.id.set_tv_version_code) TextView tv_version_code;

    @Override public int getContentViewId() {
        return R.layout.activity_set;
    }

    @Bind(R.id.system_3g_4g_tb) ToggleButton g_4g_tb;
    @Bind(R.id.system_push_tb) ToggleButton system_push_tb;

    /**
     * initView must run first, because it creates autoLogin, which the toggle listeners use. It
     * also sets the initial toggle states before any listener is attached, so those states are not
     * written back through the listeners.
     */
    @Override protected void initAllMembersView(Bundle savedInstanceState) {
        initActivity(R.string.title_set);
        initView();
        g_4g_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override public void onToggle(boolean on) {
                autoLogin.setNetworkLimitations(on);
            }
        });

        system_push_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override public void onToggle(boolean on) {
                autoLogin.setAutomaticPush(on);
                getMyApplication().setPushState();
            }
        });
        // The cache line first shows "0MB" and is replaced by the measured size. cacheFile must be
        // assigned before updateShowCacheSize, which reads it.
        tv_cache.setText(getCache("0MB"));
        cacheFile = new File(getExternalCacheDir().toString());
        updateShowCacheSize();
    }

    AutoLogin autoLogin;

    private void initView() {
        autoLogin = new AutoLogin(this);
        if (autoLogin.isNetworkLimitations()) {
            g_4g_tb.setToggleOn();
        } else {
            g_4g_tb.setToggleOff();
        }
        if (autoLogin.isAutomaticPush()) {
            system_push_tb.setToggleOn();
        } else {
            system_push_tb.setToggleOff();
        }

        tv_version_code.setText(formatString(R.string.set_txt_version_code, getAppVersionName(this)));
    }

    /**
     * Fills the resource's format string with v. If formatting throws, the error is printed and an
     * empty string is returned, so the text view goes blank.
     */
    private String formatString(int resId, String v) {
        String s = "";
        try {
            s = String.format(getString(resId), v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private String getCache(String msg) {
        String cache = formatString(R.string.set_txt_cache, "" + msg);
        return cache;
    }

    /**
     * The shown size is refreshed only when deletion reports success; on failure the old size
     * stays.
     */
    @OnClick(R.id.set_rl_clear_cache) public void systemClick(View v) {
        boolean is = DataCleanManager.deleteFolderFile1(getExternalCacheDir().toString(), false);
        if (is) {
            updateShowCacheSize();
            SsamShowToast("清除成功");
        } else {
            SsamShowToast("清除失败");
        }
    }

    @OnClick(R.id.set_program_rly) public void programClick(View v) {
        // Feedback opens only when isNoLogin returns false.
        if (!isNoLogin(this)) {
            my_start_activity(this, FeedbackActivity.class);
        }
    }

    @OnClick(R.id.set_about_rly) public void aboutClick(View v) {
        my_start_activity(this, AboutUsActvity.class);
    }

    private File cacheFile;

    private void updateShowCacheSize() {
        this.tv_cache.setText(getCache(DataCleanManager.getCacheSize(cacheFile)));
    }
}
