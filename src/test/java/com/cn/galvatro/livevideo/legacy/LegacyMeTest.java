/*
 * Exercises the me tab of the home screen. With a signed-in user, it checks the shown nickname
 * against the application's user data and checks that each row starts its screen; the director row
 * only shows a toast. A second test signs the user out through MyApplication.userExit(). It checks
 * that a guarded row shows the no-login dialog instead of navigating, that the dialog's confirm
 * button leads to LoginActivity, and that settings still opens.
 */
package com.cn.galvatro.livevideo.legacy;

import android.content.Intent;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.CollectionFragmentActivity;
import com.cn.galvatro.livevideo.activity.InformationActivity;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.MyActActivity;
import com.cn.galvatro.livevideo.activity.SetActivity;
import com.cn.galvatro.livevideo.activity.StarListActivity;
import com.cn.galvatro.livevideo.base.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy "me" tab (3b): each row opens its screen; all but settings need a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyMeTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void closeHome() {
        Legacy.closeHome();
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainFragmentActivity home = Legacy.home();
        // The main looper is idled after the tab click so the me fragment is showing before its
        // nickname is read.
        home.findViewById(R.id.main_botton_tab_me).performClick();
        TestSupport.idleMain();
        assertEquals(((MyApplication) RuntimeEnvironment.getApplication()).getUserDatas().nickName,
                ((TextView) home.findViewById(R.id.fg_me_nickname_tv)).getText().toString());

        // The rows are tapped one by one, and Legacy.next checks each start before the next tap.
        TestSupport.tap(home, R.id.fg_me_edit_lly);
        Legacy.next(home, InformationActivity.class);
        TestSupport.tap(home, R.id.fg_me_set_lly);
        Legacy.next(home, SetActivity.class);
        TestSupport.tap(home, R.id.fg_me_act_lly);
        // MyActActivity must get 1 under msg1; getIntExtra falls back to 0 when the extra is
        // absent, so a missing extra fails this check.
        Intent act = Legacy.next(home, MyActActivity.class);
        assertEquals(1, act.getIntExtra("msg1", 0));
        TestSupport.tap(home, R.id.fg_me_video_lly);
        Legacy.next(home, CollectionFragmentActivity.class);
        TestSupport.tap(home, R.id.fg_me_star_lly);
        Legacy.next(home, StarListActivity.class);
        // The director row starts no screen; its only checked effect is the toast text.
        TestSupport.tap(home, R.id.fg_me_directer_lly);
        assertEquals("订阅的导演", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutRowsAskToSignInAndSettingsStillOpen() {
        MainFragmentActivity home = Legacy.home();
        home.findViewById(R.id.main_botton_tab_me).performClick();
        ((MyApplication) RuntimeEnvironment.getApplication()).userExit();

        // Signed out, the star row must show a dialog whose message equals toast_no_login, and
        // assertNull proves no start was queued.
        TestSupport.tap(home, R.id.fg_me_star_lly);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.cn.galvatro.library.R.id.message);
        assertEquals(home.getString(R.string.toast_no_login), message.getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Confirming the dialog is what leads to the login screen.
        ShadowDialog.getLatestDialog().findViewById(com.cn.galvatro.library.R.id.btn_exit_ok).performClick();
        Legacy.next(home, LoginActivity.class);

        // Settings is the one row expected to open with no user signed in.
        TestSupport.tap(home, R.id.fg_me_set_lly);
        Legacy.next(home, SetActivity.class);
    }
}
