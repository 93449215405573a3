/*
 * Settings screen with two toggles, mobile-network limits and push, each backed by a stored
 * AutoLogin setting. initView creates autoLogin and shows the stored values, and each toggle
 * change is saved at once, so the right title button only closes the screen.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.view.View;

import com.cn.galvatro.library.view.ToggleButton;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity;
import com.cn.galvatro.livevideo.util.AutoLogin;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_system_set)
public class SystemSetActivity extends MyActivity {

    @ViewInject(R.id.system_3g_4g_tb)
    private ToggleButton g_4g_tb;

    @ViewInject(R.id.system_push_tb)
    private ToggleButton system_push_tb;

    AutoLogin autoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(true, R.string.title_system_set, listener, R.string.title_right_complete);
        initView();
        // Listeners are attached after initView, so the initial toggle states are set with no
        // listener attached.
        g_4g_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                autoLogin.setNetworkLimitations(on);
            }
        });
        system_push_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                autoLogin.setAutomaticPush(on);
                // After the push flag is saved, the application is told to apply the new push
                // state.
                getMyApplication().setPushState();
            }
        });
    }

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
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
