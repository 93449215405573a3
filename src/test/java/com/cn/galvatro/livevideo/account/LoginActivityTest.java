/*
 * Drives the login screen against the backend, for a password login and for QQ and WeChat sign-in.
 * Third-party sign-in takes its identity from the umeng.auth.QQ or umeng.auth.WEIXIN system
 * property. A test sets the property before it builds the screen, and the @After clears both.
 * Successful logins are checked by the home screen started next and by the user kept in
 * MyApplication and BuildConfig. Refusals are checked by toasts and by no activity being started.
 */
package com.cn.galvatro.livevideo.account;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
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
 * Password login (v4 loginToken/apiToken, remembered account) and QQ/WeChat login (user/openId).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** Clears the sign-in identities, and ButterKnife re-enables clicks through the looper. */
    @After
    public void clearSignIn() {
        TestSupport.idleMain();
        // Cleared so that a later test, above all the cancelled sign-in, does not pick up a
        // leftover identity.
        System.clearProperty("umeng.auth.QQ");
        System.clearProperty("umeng.auth.WEIXIN");
    }

    private static UserInfoModel user() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getUserDatas();
    }

    @Test
    public void passwordLoginOpensHomeAndIsRemembered() {
        TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Uses the seeded account from TestSupport, whose password the Account helpers leave
        // unchanged.
        Account.type(login, R.id.login_account_ed, TestSupport.USER);
        Account.type(login, R.id.login_pwd_ed, TestSupport.PASSWORD);
        login.findViewById(R.id.login_fbt_submit).performClick();
        // Waits until the login reply starts the next screen, and returns its intent.
        Intent next = TestSupport.waitForNext(login);
        assertEquals(MainFragmentActivitys.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.USER, user().userName);
        assertEquals(1, user().login_state);
        // The kept token must match the one BuildConfig sends with requests.
        assertEquals(user().reason, BuildConfig.apiToken);

        // A second login screen shows the remembered account and password filled in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TestSupport.USER, ((EditText) again.findViewById(R.id.login_account_ed)).getText().toString());
        assertEquals(TestSupport.PASSWORD, ((EditText) again.findViewById(R.id.login_pwd_ed)).getText().toString());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the phone prompt comes first, so the account is checked before
        // the password.
        Account.type(login, R.id.login_account_ed, "");
        Account.type(login, R.id.login_pwd_ed, "");
        login.findViewById(R.id.login_fbt_submit).performClick();
        assertEquals(login.getString(R.string.please_enter_the_phone_number), ShadowToast.getTextOfLatestToast());

        // Lets the looper run so the next click is handled.
        TestSupport.idleMain();
        Account.type(login, R.id.login_account_ed, TestSupport.USER);
        login.findViewById(R.id.login_fbt_submit).performClick();
        assertEquals(login.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast());

        TestSupport.idleMain();
        // Clears earlier toasts, so the awaited toast can only come from the wrong-password reply.
        ShadowToast.reset();
        Account.type(login, R.id.login_pwd_ed, "wrong1");
        login.findViewById(R.id.login_fbt_submit).performClick();
        assertEquals("用户名或密码错误", TestSupport.waitForToast(null));
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void qqLoginOpensHome() {
        TestSupport.backend();
        String openId = "qq" + Account.newPhone();
        // The value is split on commas; the WeChat test ties the later fields to nickname, sex and
        // head picture.
        System.setProperty("umeng.auth.QQ", openId + ",QQ Friend,1,");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the placeholder art of the two sign-in buttons carries a word each, laid out beside it
        ViewGroup row = (ViewGroup) login.findViewById(R.id.sl_qq_iv).getParent();
        // Each sign-in button's label is the next child in the same row; the WeChat button's label
        // is the chat text.
        assertEquals(login.getString(R.string.login_out_txt_chat),
                ((TextView) row.getChildAt(row.indexOfChild(login.findViewById(R.id.sl_wx_iv)) + 1)).getText().toString());
        assertEquals(login.getString(R.string.word_qq_login),
                ((TextView) row.getChildAt(row.indexOfChild(login.findViewById(R.id.sl_qq_iv)) + 1)).getText().toString());
        login.findViewById(R.id.sl_qq_iv).performClick();
        Intent next = TestSupport.waitForNext(login);
        assertEquals(MainFragmentActivitys.class.getName(), next.getComponent().getClassName());
        // A third-party login is kept with login_state 2, and QQ with thirdLoginType 1.
        assertEquals(2, user().login_state);
        assertEquals(1, user().thirdLoginType);
        assertEquals("QQ Friend", user().nickName);
        assertEquals(user().reason, BuildConfig.apiToken);
    }

    @Test
    public void weChatLoginSendsWeChatProfile() {
        TestSupport.backend();
        String openId = "wx" + Account.newPhone();
        // Here the last field carries a picture URL, which the reply must keep as headPicture.
        System.setProperty("umeng.auth.WEIXIN", openId + ",WeChat Friend,0,http://127.0.0.1/img/wx.png");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sl_wx_iv).performClick();
        TestSupport.waitForNext(login);
        // WeChat is stored as thirdLoginType 2, and the sex 0 given in the property is stored as
        // sent.
        assertEquals(2, user().thirdLoginType);
        assertEquals("WeChat Friend", user().nickName);
        assertEquals(0, user().getSex());
        assertEquals("http://127.0.0.1/img/wx.png", user().headPicture);
    }

    @Test
    public void cancelledSignInStaysOnLogin() {
        TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no umeng.auth.QQ property set, the sign-in ends as cancelled.
        login.findViewById(R.id.sl_qq_iv).performClick();
        assertEquals("Authorize cancel", TestSupport.waitForToast(null));
        // A cancelled sign-in leaves the user on the login screen, with no next activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
