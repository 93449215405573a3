/*
 * Robolectric tests that log out from two screens and check the same end state each time. The next
 * started activity is LoginActivity, the application's user data has loginOk false, and
 * BuildConfig.userId is -100. Each test sets up an account through Account, builds the screen,
 * clicks its exit control and hands the started intent to assertLoggedOut. One test removes the
 * active network before the click, so logout has to complete without the server.
 * TestSupport.settle wraps every test as a rule, and the main looper is drained after each test.
 */
package com.cn.galvatro.livevideo.account;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.InformationActivity;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.LoginOutActivity;
import com.cn.galvatro.livevideo.activity.MeActivity;
import com.cn.galvatro.livevideo.base.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logout (DELETE user/user) from the profile screen and from LoginOutActivity: the local session
 * ends whether or not the request gets through, and the login screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** ButterKnife re-enables clicks through the looper. */
    @After
    public void idle() {
        TestSupport.idleMain();
    }

    /**
     * This is the shared end-state check for all three tests; if next is null, the first line
     * throws a NullPointerException instead of failing an assertion.
     */
    private static void assertLoggedOut(Intent next) {
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(((MyApplication) RuntimeEnvironment.getApplication()).getUserDatas().loginOk);
        assertEquals(-100, (int) BuildConfig.userId);
    }

    @Test
    public void exitFromProfileOpensLoginAndClosesMe() {
        Account.newUser();
        // MeActivity is built first and kept, so the test can check that logging out from the
        // profile screen also closes it.
        final MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(R.id.ifm_exit_tv).performClick();
        assertLoggedOut(TestSupport.waitForNext(info));
        assertTrue(info.isFinishing());
        // The profile screen is polled with waitFor until it is finishing, instead of asserted
        // once like info.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return me.isFinishing();
            }
        });
    }

    @Test
    public void exitWithoutNetworkStillLogsOut() {
        Account.newUser();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline before the exit click.
        shadowOf(cm).setActiveNetworkInfo(null);
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(R.id.ifm_exit_tv).performClick();
        // The started intent is read straight after the click, with no wait, so the offline path
        // must start the login screen during the click itself.
        assertLoggedOut(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void loginOutScreenShowsQqLoginAndLogsOut() {
        Account.newQqUser();
        LoginOutActivity screen = Robolectric.buildActivity(LoginOutActivity.class).setup().get();
        // This label shows the account type; an account made by newQqUser must show "QQ".
        TextView type = (TextView) screen.findViewById(R.id.login_out_tv_login);
        assertEquals("QQ", type.getText().toString());
        // the button's android:onClick="loginOut"
        ((ViewGroup) type.getParent()).getChildAt(2).performClick();
        // The logout result is awaited here, not read at once as in the offline test.
        assertLoggedOut(TestSupport.waitForNext(screen));
    }
}
