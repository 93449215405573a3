/*
 * Checks that the legacy main screen signs a remembered, auto-login user in again when it starts,
 * for a phone user and for a QQ user. Each test builds a fresh user with Account, marks it for
 * auto-login and passes it to relogin, which puts it in MyApplication, starts the screen and waits
 * until the kept user's API token changes. The test then compares the user before and after.
 */
package com.cn.galvatro.livevideo.account;

import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The legacy main screen signs a remembered user in again on start: v3 loginToken/apiToken for a
 * phone login, v3 POST user/openId for a third-party one.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void idle() {
        TestSupport.idleMain();
    }

    /** Starts the legacy main screen and waits until the kept user carries a new API token. */
    private static UserInfoModel relogin(UserInfoModel before) {
        // The kept user is read from the application itself, so the wait sees whatever object the
        // screen stores after it signs in again.
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Captured before the screen starts, because a changed reason is the only sign the wait
        // has that the sign-in finished.
        final String oldToken = before.reason;
        // Seeds the remembered user that the screen reads when it starts; without it there is
        // nothing to sign in again.
        app.set_userInfo(before);
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Polls until the kept user's reason differs from the old token, which means a fresh reply
        // was stored.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return !oldToken.equals(app.getUserDatas().reason);
            }
        });
        UserInfoModel after = app.getUserDatas();
        assertTrue(after.loginOk);
        // The new token must also reach BuildConfig, where Account.keep puts the token for later
        // requests.
        assertEquals(after.reason, BuildConfig.apiToken);
        return after;
    }

    @Test
    public void phoneUserIsSignedInAgain() {
        UserInfoModel me = Account.newUser();
        me.setIsautoLogin(true);
        UserInfoModel after = relogin(me);
        assertEquals(me.userName, after.userName);
        // A phone login is stored with login_state 1, as in Account.login.
        assertEquals(1, after.login_state);
    }

    @Test
    public void qqUserIsSignedInAgain() {
        UserInfoModel me = Account.newQqUser();
        me.setIsautoLogin(true);
        UserInfoModel after = relogin(me);
        assertEquals(me.userId, after.userId);
        // A third-party login is stored with login_state 2, as in Account.newQqUser; the open id
        // must also survive.
        assertEquals(2, after.login_state);
        assertEquals(me.thirdOpenId, after.thirdOpenId);
    }
}
