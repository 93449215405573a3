/*
 * Robolectric tests for the password screen reached from InformationActivity. openFromProfile
 * clicks the password row and builds PasswordActivity from the intent that click started. submit
 * fills the old, new and confirm fields and presses submit. A success must show a toast, return to
 * LoginActivity, clear loginOk and leave only the new password working. A mismatch and a wrong old
 * password must each show a toast and start nothing, and a QQ account gets a no-permission toast
 * on the profile screen itself.
 */
package com.cn.galvatro.livevideo.account;

import android.content.Intent;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.InformationActivity;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.PasswordActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Change password (PUT user/password), then back to login; third-party users may not open it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** ButterKnife re-enables clicks through the looper. */
    @After
    public void idle() {
        TestSupport.idleMain();
    }

    /**
     * Asserts along the way that the started intent targets PasswordActivity, so a wrong route
     * fails here and not in a later step.
     */
    private static PasswordActivity openFromProfile() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(R.id.ifm_password_rly).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    private static void submit(PasswordActivity screen, String old, String pwd, String sure) {
        Account.type(screen, R.id.pd_old_et, old);
        Account.type(screen, R.id.pd_new_et, pwd);
        Account.type(screen, R.id.pd_sure_new_et, sure);
        // Drains the main looper before the click, so a submit button disabled by an earlier click
        // accepts this one; the second submit in the refusal test depends on this.
        TestSupport.idleMain();
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void changesPasswordAndReturnsToLogin() {
        UserInfoModel me = Account.newUser();
        PasswordActivity screen = openFromProfile();
        // New and confirm match, so the request goes out; the new password differs from
        // Account.PASSWORD, so the two logins below can tell old from new.
        submit(screen, Account.PASSWORD, "newpw77", "newpw77");
        Intent next = TestSupport.waitForNext(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(screen.getString(R.string.http_result_password), ShadowToast.getTextOfLatestToast());
        assertFalse(((MyApplication) RuntimeEnvironment.getApplication()).getUserDatas().loginOk);
        // A login with the old password must now return null, and a login with the new one must
        // return a user.
        assertNull(Account.login(me.userName, Account.PASSWORD));
        assertNotNull(Account.login(me.userName, "newpw77"));
    }

    @Test
    public void mismatchAndWrongOldPasswordAreRefused() {
        Account.newUser();
        PasswordActivity screen = openFromProfile();
        // Confirm differs from new, so the screen refuses locally with the please-make-sure toast,
        // which is asserted at once without waiting.
        submit(screen, Account.PASSWORD, "newpw77", "newpw78");
        assertEquals(screen.getString(R.string.please_make_sure_the_password_twice), ShadowToast.getTextOfLatestToast());
        // Clears old toasts so the wait below sees only the toast from the server's reply.
        ShadowToast.reset();
        submit(screen, "wrong1", "newpw77", "newpw77");
        // A wrong old password with matching new ones goes to the server, and its error text is
        // shown as the toast.
        assertEquals("原密码错误", TestSupport.waitForToast(null));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void thirdPartyUserMayNotChangePassword() {
        Account.newQqUser();
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(R.id.ifm_password_rly).performClick();
        // The refusal happens on the profile screen, before any PasswordActivity intent exists.
        assertEquals(info.getString(R.string.no_permissions), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
