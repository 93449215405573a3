/*
 * Drives the phone-binding screen as reached from the profile screen, with real backend users from
 * Account. A user registered by phone sees the change-phone panel, and a QQ user sees the
 * first-bind panel with no password field. confirm requests the SMS code, answers the picture
 * check, types the code the backend sent and submits. The test then checks the toast and the
 * stored user. openFromProfile registers the screen with Account.counting, so the @After can
 * cancel the SMS countdown timer that the code request starts.
 */
package com.cn.galvatro.livevideo.account;

import android.content.Intent;
import android.view.View;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.BindMobileActivity;
import com.cn.galvatro.livevideo.activity.InformationActivity;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.model.RememberPassword;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bind a first phone (POST user/phone, type 2) or change the bound one (PUT user/phone, type 3).
 */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** Stops the SMS countdown, and ButterKnife re-enables clicks through the looper. */
    @After
    public void stopCountdown() {
        Account.stopCountdown();
    }

    private static BindMobileActivity openFromProfile() {
        // The screen is opened through the profile row's click so that it gets the same intent and
        // extras the app sends.
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(R.id.ifm_bindmobile_rly).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, then kept for Account.stopCountdown after the test.
        return Account.counting(Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get());
    }

    private static UserInfoModel user() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getUserDatas();
    }

    /** Picture check, SMS code and submit; returns the toast. */
    private static String confirm(BindMobileActivity bind, String phone) {
        // Requesting the code first shows the picture check, which must be answered before the
        // backend sends an SMS.
        bind.findViewById(R.id.bind_get_code_tv).performClick();
        Account.answerCaptcha(phone);
        Account.type(bind, R.id.bind_input_code_ed, TestSupport.smsCode(phone));
        bind.findViewById(R.id.submit).performClick();
        // Waits for the toast that answers the submit, rather than reading the latest one at once.
        return TestSupport.waitForToast(null);
    }

    @Test
    public void changesBoundPhone() {
        UserInfoModel me = Account.newUser();
        BindMobileActivity bind = openFromProfile();
        // A phone-registered user already has a bound phone, so the change panel is the one shown.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_ll_update_mobile).getVisibility());
        String phone = Account.newPhone();
        // The old phone typed here must match the bound one, or the code request is refused (see
        // wrongOldPhoneIsRefused).
        Account.type(bind, R.id.bind_ed_old_mobile, me.bindPhone);
        Account.type(bind, R.id.bind_ed_new_mobile, phone);
        Account.type(bind, R.id.bind_password_ed, Account.PASSWORD);
        assertEquals(bind.getString(R.string.http_result_bind_successful), confirm(bind, phone));
        assertTrue(bind.isFinishing());
        assertEquals(phone, user().bindPhone);
        // After a change, the phone is also the user name, and the remembered login account
        // follows it.
        assertEquals(phone, user().userName);
        assertEquals(phone, RememberPassword.getInstance(bind).getUserAccount());
        // Proves the backend accepted the change: the new phone now signs in with the unchanged
        // password.
        assertNotNull(Account.login(phone, Account.PASSWORD));
    }

    @Test
    public void bindsFirstPhoneOfQqUser() {
        Account.newQqUser();
        BindMobileActivity bind = openFromProfile();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_ll_bind_mobile).getVisibility());
        // A QQ user has no password here, so the password row is hidden and none is typed.
        assertEquals(View.GONE, bind.findViewById(R.id.bind_password_lly).getVisibility());
        String phone = Account.newPhone();
        Account.type(bind, R.id.bind_ed_mobile, phone);
        assertEquals(bind.getString(R.string.http_result_bind_successful), confirm(bind, phone));
        assertEquals(phone, user().bindPhone);
    }

    @Test
    public void wrongOldPhoneIsRefused() {
        Account.newUser();
        BindMobileActivity bind = openFromProfile();
        // A random phone, which is not the one bound, makes the screen refuse before any picture
        // check is shown.
        Account.type(bind, R.id.bind_ed_old_mobile, Account.newPhone());
        Account.type(bind, R.id.bind_ed_new_mobile, Account.newPhone());
        bind.findViewById(R.id.bind_get_code_tv).performClick();
        // The latest toast is read at once, because this refusal comes from the screen itself and
        // not from a reply.
        assertEquals(bind.getString(R.string.binding_old_mobile_error), ShadowToast.getTextOfLatestToast());
    }
}
