package com.cn.galvatro.livevideo.account;

import android.content.Intent;
import android.widget.EditText;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void passwordLoginOpensHome() {
        TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(TestSupport.USER);
        ((EditText) login.findViewById(R.id.login_pwd_ed)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.login_fbt_submit).performClick();
        final ShadowActivity shadow = shadowOf(login);
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainFragmentActivitys.class.getName(), next.getComponent().getClassName());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals(TestSupport.USER, app.getUserDatas().userName);
    }
}
