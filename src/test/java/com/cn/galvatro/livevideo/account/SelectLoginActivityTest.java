/*
 * Robolectric tests of SelectLoginActivity. A sign-in result is supplied through a system property
 * before the screen is built. A WeChat tap must lead to MainFragmentActivity with the nickname
 * from that value, login_state 2, and reason equal to BuildConfig.apiToken. A button still under
 * development must only show a toast and start no screen. The property is cleared after each test
 * so it does not carry over to other tests.
 */
package com.cn.galvatro.livevideo.account;

import android.content.Intent;

import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.SelectLoginActivity;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older third-party login screen: WeChat/QQ through v3 POST user/openId, then the legacy main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLoginActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void clearSignIn() {
        TestSupport.idleMain();
        // Clears the sign-in value so a later test builds the screen without it.
        System.clearProperty("umeng.auth.WEIXIN");
    }

    @Test
    public void weChatLoginOpensLegacyMain() {
        TestSupport.backend();
        // The value starts with "wx" followed by a number from Account.newPhone(); its second
        // comma-separated field is the nickname asserted below.
        System.setProperty("umeng.auth.WEIXIN", "wx" + Account.newPhone() + ",Old WeChat,1,");
        SelectLoginActivity select = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
        TestSupport.tap(select, R.id.select_login_wx);
        Intent next = TestSupport.waitForNext(select);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        UserInfoModel user = ((MyApplication) RuntimeEnvironment.getApplication()).getUserDatas();
        assertEquals("Old WeChat", user.nickName);
        assertEquals(2, user.login_state);
        // After the sign-in, the user's reason field must equal BuildConfig.apiToken.
        assertEquals(user.reason, BuildConfig.apiToken);
    }

    @Test
    public void unfinishedButtonSendsNothing() throws InterruptedException {
        TestSupport.backend();
        SelectLoginActivity select = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
        TestSupport.tap(select, R.id.select_login_sn);
        // Gives any background work from the tap one second to run before the looper is drained
        // and the result is checked.
        Thread.sleep(1000);
        TestSupport.idleMain();
        assertEquals("正在开发中！", ShadowToast.getTextOfLatestToast());
        // The tap must not have started any screen.
        assertNull(shadowOf(select).getNextStartedActivity());
    }
}
