/*
 * Robolectric test of app start-up. It builds the splash and checks that the splash finishes and
 * starts LoginActivity. After idling the main looper, it checks that MyApplication holds a
 * non-empty device token. Finally it starts LoginActivity with that same intent and checks that
 * the account and password fields exist.
 */
package com.cn.galvatro.livevideo;

import android.content.Intent;
import android.view.View;

import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.base.MyApplication;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: the splash registers for push, keeps the device token and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * After the test, lets leftover replies drain and removes leftover windows, so they cannot
     * disturb the next test.
     */
    @Rule
    public final TestRule settle = TestSupport.settle();

    @Test
    public void splashOpensLoginAndKeepsDeviceToken() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash finishes itself during setup, before the next screen is inspected.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Runs pending main-looper work before the device token is read.
        TestSupport.idleMain();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String token = app.getDevice_token();
        assertNotNull(token);
        assertFalse(token.isEmpty());

        // Starts the login screen with the splash's own intent, as the app would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_account_ed).getVisibility());
        assertNotNull(login.findViewById(R.id.login_pwd_ed));
    }
}
