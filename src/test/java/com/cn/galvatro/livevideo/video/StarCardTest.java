/*
 * Checks the star card opened from a trailer screen's star avatar. The card shows the star's name
 * and a fan label that matches the fan/state query. A click on the label toggles following, toasts
 * the result and flips that state, and the card's home link starts StarHomeActivity with the
 * star's id. When the signed-in user is the star, the click toasts that one cannot follow oneself.
 * Because the current state is read first and the expectations depend on it, the test passes
 * whichever fan state it starts from.
 */
package com.cn.galvatro.livevideo.video;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.PreLiveActivityV4;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The star card (StarDialog) from a video's star avatar: follow state from fan/state, follow or
 * unfollow through fan/icon, and the way to the star's home page.
 */
@RunWith(RobolectricTestRunner.class)
public class StarCardTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Videos.close();
    }

    private static boolean isFan() {
        // Asks with fixed ids 1001 and 1002; "1" in data means following, so any other value
        // counts as not following.
        return "1".equals(TestSupport.get("fan/state", "{\"userId\":1001,\"iconId\":1002}").get("data"));
    }

    private static StarDialog openCard(final PreLiveActivityV4 page) {
        // Resetting first means the wait below ends only on a dialog shown by this click, not on a
        // card from an earlier open.
        ShadowDialog.reset();
        page.findViewById(R.id.av_icon_iv).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof StarDialog && ShadowDialog.getLatestDialog().isShowing());
        return (StarDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void followsOrUnfollowsAndOpensTheStarsHome() {
        TestSupport.login();
        boolean fan = isFan();
        PreLiveActivityV4 page = Videos.open(PreLiveActivityV4.class, 102).get();
        final Dialog card = openCard(page);
        assertEquals("林夕", ((TextView) card.findViewById(R.id.ds_name_tv)).getText().toString());
        assertEquals(fan ? "已粉" : "+粉", ((TextView) card.findViewById(R.id.ds_fan_tv)).getText().toString());
        assertEquals(fan ? "已取消粉" : "粉成功", Videos.toastAfter(() -> card.findViewById(R.id.ds_fan_tv).performClick()));
        assertEquals(!fan, isFan());

        // The card is opened again so its label is read fresh after the toggle; it must show the
        // opposite of the first label.
        Dialog again = openCard(page);
        assertEquals(fan ? "+粉" : "已粉", ((TextView) again.findViewById(R.id.ds_fan_tv)).getText().toString());
        again.findViewById(R.id.ds_home_page_tv).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(StarHomeActivity.class.getName(), home.getComponent().getClassName());
        // The star id passed as "msg1" must be 1002, the same star that isFan asks about.
        assertEquals(1002, home.getIntExtra("msg1", 0));
    }

    @Test
    public void aStarCannotFollowThemself() {
        TestSupport.login("linxi");
        final Dialog card = openCard(Videos.open(PreLiveActivityV4.class, 102).get());
        assertEquals("不能关注自己", Videos.toastAfter(() -> card.findViewById(R.id.ds_fan_tv).performClick()));
    }
}
