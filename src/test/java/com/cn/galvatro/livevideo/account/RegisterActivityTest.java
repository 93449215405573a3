/*
 * Robolectric tests of registration. The happy path goes from LoginActivity's register link to
 * RegisterActivity and requests an SMS code for a new phone number. It then passes the picture
 * check, waits for the countdown, submits the password and SMS code, and expects
 * MainFragmentActivity with the new user logged in. The second test walks through the refusals in
 * order: a malformed phone, a wrong picture answer, mismatched passwords and a wrong SMS code, and
 * the screen stays open after each. Activities are wrapped by Account.counting, and
 * Account.stopCountdown runs after every test.
 */
package com.cn.galvatro.livevideo.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.RegisterActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register: picture check, SMS countdown, user/info, then the legacy main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** Stops the SMS countdown, and ButterKnife re-enables clicks through the looper. */
    @After
    public void stopCountdown() {
        Account.stopCountdown();
    }

    @Test
    public void registersAndOpensLegacyMain() {
        // TestSupport.backend() is called before any screen is built, here and in the other test.
        TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_tv).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // Opening registration also finishes the login screen.
        assertTrue(login.isFinishing());

        RegisterActivity register = Account.counting(Robolectric.buildActivity(RegisterActivity.class, intent).setup().get());
        String phone = Account.newPhone();
        Account.type(register, R.id.register_phone_number_ed, phone);
        register.findViewById(R.id.register_get_code_tv).performClick();
        // Answers the picture check that the get-code click shows for this phone.
        Account.answerCaptcha(phone);
        final TextView getCode = (TextView) register.findViewById(R.id.register_get_code_tv);
        // The button text holds the remaining count in brackets; the test waits until it contains
        // "(5", as in a count of 59, before filling the form.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return getCode.getText().toString().contains("(5");
            }
        });

        Account.type(register, R.id.register_password_ed, Account.PASSWORD);
        Account.type(register, R.id.register_sure_ed, Account.PASSWORD);
        // Reads the code the backend issued for this phone, so the submit passes the SMS check.
        Account.type(register, R.id.register_input_code_ed, TestSupport.smsCode(phone));
        register.findViewById(R.id.register_fbt_submit).performClick();
        Intent next = TestSupport.waitForNext(register);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(register.getString(R.string.http_result_register), ShadowToast.getTextOfLatestToast());
        UserInfoModel user = ((MyApplication) RuntimeEnvironment.getApplication()).getUserDatas();
        assertTrue(user.loginOk);
        assertEquals(phone, user.userName);
        // The new phone number and password must work for a fresh login, not only in the local
        // user data.
        assertNotNull(Account.login(phone, Account.PASSWORD));
    }

    @Test
    public void badPhoneWrongPictureAndWrongSmsAreRefused() {
        TestSupport.backend();
        RegisterActivity register = Account.counting(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        // Five digits are not accepted as a phone number; the screen shows a toast, and no picture
        // dialog may open.
        Account.type(register, R.id.register_phone_number_ed, "12345");
        register.findViewById(R.id.register_get_code_tv).performClick();
        assertEquals(register.getString(R.string.please_enter_the_correct_phone_number), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Drains the looper so the get-code button accepts the next click.
        TestSupport.idleMain();
        String phone = Account.newPhone();
        Account.type(register, R.id.register_phone_number_ed, phone);
        register.findViewById(R.id.register_get_code_tv).performClick();
        final Dialog dialog = Account.verificationDialog();
        final ImageView picture = (ImageView) dialog.findViewById(R.id.verification_iv);
        // The picture loads asynchronously, so the test waits for a drawable before reading it.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return picture.getDrawable() != null;
            }
        });
        final Drawable first = picture.getDrawable();
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.code_ed)).setText("0000");
        // "0000" is a wrong picture answer; the dialog must stay open and load a new picture, so
        // first and the current drawable must differ.
        dialog.findViewById(R.id.sure_bt).performClick();
        assertEquals("图形验证码错误", TestSupport.waitForToast(null));
        assertTrue(dialog.isShowing());
        assertNotSame(first, picture.getDrawable());

        // The correct answer now passes the picture check for this phone.
        Account.answerCaptcha(phone);
        String sms = TestSupport.smsCode(phone);
        Account.type(register, R.id.register_password_ed, Account.PASSWORD);
        Account.type(register, R.id.register_sure_ed, Account.PASSWORD);
        // Picks a six-digit code different from the real one: "111111" if the real code is
        // "000000", and "000000" otherwise.
        Account.type(register, R.id.register_input_code_ed, "000000".equals(sms) ? "111111" : "000000");
        // Overwrites the confirm field so the passwords differ; the mismatch toast is expected at
        // once, without waiting for the server.
        Account.type(register, R.id.register_sure_ed, Account.PASSWORD + "0");
        ShadowToast.reset();
        register.findViewById(R.id.register_fbt_submit).performClick();
        assertEquals(register.getString(R.string.the_two_passwords_do_not_match), ShadowToast.getTextOfLatestToast());

        TestSupport.idleMain();
        // Restores the matching confirm, which leaves the wrong SMS code as the only error for the
        // server to report.
        Account.type(register, R.id.register_sure_ed, Account.PASSWORD);
        ShadowToast.reset();
        register.findViewById(R.id.register_fbt_submit).performClick();
        assertEquals("短信验证码错误", TestSupport.waitForToast(null));
        // No activity may have started after any of the refusals.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
