/*
 * Robolectric tests of the forgotten-password screen, opened from LoginActivity's forgot link.
 * openFromLogin checks the route and builds RetrievePassWordActivity from the started intent. A
 * registered phone goes through the picture check and the SMS code to a new password; afterwards
 * only the new password logs in and the screen finishes. Mismatched passwords are refused on the
 * device, and a phone that has no user is refused by the server while the screen stays open.
 */
package com.cn.galvatro.livevideo.account;

import android.content.Intent;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.RetrievePassWordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Retrieve password: picture check (type 4), SMS code, PUT user/forget.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePassWordActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** Stops the SMS countdown, and ButterKnife re-enables clicks through the looper. */
    @After
    public void stopCountdown() {
        Account.stopCountdown();
    }

    private static RetrievePassWordActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot_tv).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RetrievePassWordActivity.class.getName(), intent.getComponent().getClassName());
        return Account.counting(Robolectric.buildActivity(RetrievePassWordActivity.class, intent).setup().get());
    }

    @Test
    public void setsNewPassword() {
        // The account's userName is its phone number, which is used both to fetch the SMS code and
        // to log in.
        String phone = Account.newUser().userName;
        RetrievePassWordActivity forgot = openFromLogin();
        Account.type(forgot, R.id.register_phone_number_ed, phone);
        forgot.findViewById(R.id.register_get_code_tv).performClick();
        // Answers the picture check that the get-code click shows, before the SMS code is read.
        Account.answerCaptcha(phone);
        Account.type(forgot, R.id.register_password_ed, "newpw99");
        Account.type(forgot, R.id.register_sure_ed, "newpw99");
        Account.type(forgot, R.id.register_input_code_ed, TestSupport.smsCode(phone));
        // This screen's submit button is fbt_submit, not the register_fbt_submit used on the
        // registration screen.
        forgot.findViewById(R.id.fbt_submit).performClick();
        assertEquals(forgot.getString(R.string.http_result_password), TestSupport.waitForToast(null));
        assertTrue(forgot.isFinishing());
        // The old password must stop working and the new one must log in.
        assertNull(Account.login(phone, Account.PASSWORD));
        assertNotNull(Account.login(phone, "newpw99"));
    }

    @Test
    public void mismatchAndUnknownPhoneAreRefused() {
        // No account is created here; the number comes from Account.newPhone with no user behind
        // it.
        TestSupport.backend();
        String phone = Account.newPhone();
        RetrievePassWordActivity forgot = openFromLogin();
        Account.type(forgot, R.id.register_phone_number_ed, phone);
        Account.type(forgot, R.id.register_password_ed, "newpw99");
        Account.type(forgot, R.id.register_sure_ed, "newpw98");
        // Any code works at this step, because the mismatch toast is asserted at once, without
        // waiting for the server.
        Account.type(forgot, R.id.register_input_code_ed, "123456");
        forgot.findViewById(R.id.fbt_submit).performClick();
        assertEquals(forgot.getString(R.string.the_two_passwords_do_not_match), ShadowToast.getTextOfLatestToast());

        // Drains the looper so the submit button accepts a second click.
        TestSupport.idleMain();
        ShadowToast.reset();
        Account.type(forgot, R.id.register_sure_ed, "newpw99");
        // The code comes from Account.smsCode with type 4, the same type number as the picture
        // check named in the class comment.
        Account.type(forgot, R.id.register_input_code_ed, Account.smsCode(phone, 4));
        forgot.findViewById(R.id.fbt_submit).performClick();
        assertEquals("该手机号未注册", TestSupport.waitForToast(null));
        // The screen must stay open after the server refuses.
        assertFalse(forgot.isFinishing());
    }
}
