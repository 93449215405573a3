/*
 * Robolectric tests for the About screen reached from settings, and the guide pager reached from
 * About. Screens are opened through Messages.open and closed by Messages.closeAll after each test.
 * The first test waits for the backend's newer-version hint, then follows the update dialog to an
 * APK install intent. The second pages through the guide and follows its last-page button back to
 * About.
 */
package com.cn.galvatro.livevideo.messages;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.AboutUsActvity;
import com.cn.galvatro.livevideo.activity.GuideActivity;
import com.cn.galvatro.livevideo.activity.SetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About: the version, the newer version the backend offers and its update dialog; the intro pager it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /**
     * Closes every screen opened through Messages so one test's activities do not stay around for
     * the next.
     */
    @After
    public void close() {
        Messages.closeAll();
    }

    @Test
    public void settingsOpensAboutWhichOffersTheNewerVersion() {
        TestSupport.backend();
        SetActivity set = Messages.open(SetActivity.class, null);
        set.findViewById(R.id.set_about_rly).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(AboutUsActvity.class.getName(), next.getComponent().getClassName());

        AboutUsActvity about = Messages.open(AboutUsActvity.class, next);
        // The local version label.
        assertEquals("影视圈 V1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
        final TextView hint = (TextView) about.findViewById(R.id.about_tv_latest_version_hint);
        // The newer-version hint appears only after the backend answers, so this polls for it.
        TestSupport.waitFor(() -> hint.getText().toString().equals(about.getString(R.string.about_us_txt_new_version)));

        hint.performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The update dialog shows the backend's notes for the newer version.
        assertTrue(((TextView) update.findViewById(R.id.message)).getText().toString().contains("新增频道分类"));
        update.findViewById(R.id.btn_exit_ok).performClick();
        // The install intent, with the APK MIME type, is not started at once after confirming, so
        // this polls for it.
        TestSupport.waitFor(() -> {
            Intent install = shadowOf(about).getNextStartedActivity();
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
    }

    @Test
    public void guideFromAboutLeadsBackToAboutFromItsLastPage() {
        TestSupport.backend();
        AboutUsActvity about = Messages.open(AboutUsActvity.class, null);
        about.findViewById(R.id.about_guide_tv).performClick();
        // Opening the guide finishes About, which the guide reopens from its last page.
        assertTrue(about.isFinishing());
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Messages.open(GuideActivity.class, next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        View go = guide.findViewById(R.id.guide_go_tv);
        // Four pages; the go button is hidden on index 2 and shown on the last, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, go.getVisibility());

        // Going on from the last page finishes the guide and starts About again.
        go.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(AboutUsActvity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
