/*
 * Robolectric tests for the feedback screen reached from settings. Screens are opened through
 * Messages.open and closed by Messages.closeAll after each test. A logged-in user's text is
 * counted against 400, sent, and the screen closes with a success toast. Blank text is refused
 * locally with no dialog, and a guest tapping feedback gets a login prompt instead of the screen.
 */
package com.cn.galvatro.livevideo.messages;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.FeedbackActivity;
import com.cn.galvatro.livevideo.activity.SetActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback from the settings screen: sent and closed, blank text refused, a guest asked to log in first.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Messages.closeAll();
    }

    @Test
    public void settingsOpensFeedbackWhichIsSentAndCloses() {
        TestSupport.login();
        SetActivity set = Messages.open(SetActivity.class, null);
        // The feedback row in settings opens FeedbackActivity for a logged-in user.
        set.findViewById(R.id.set_program_rly).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

        FeedbackActivity feedback = Messages.open(FeedbackActivity.class, next);
        ((EditText) feedback.findViewById(R.id.fb_content_et)).setText("希望支持倍速播放");
        // The counter shows the 8 typed characters against the 400 maximum.
        assertEquals("(8/400)", ((TextView) feedback.findViewById(R.id.fb_count_tv)).getText().toString());
        feedback.findViewById(R.id.submit).performClick();
        // Sending goes to the backend, so the test polls until the screen finishes.
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.http_result_feedback_has_been_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankFeedbackIsRefusedBeforeSending() {
        TestSupport.login();
        FeedbackActivity feedback = Messages.open(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.fb_content_et)).setText("   ");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(feedback.getString(R.string.please_provide_feedback), ShadowToast.getTextOfLatestToast());
        // Refused before sending, so no dialog of any kind appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        ((MyApplication) RuntimeEnvironment.getApplication()).userExit();
        SetActivity set = Messages.open(SetActivity.class, null);
        set.findViewById(R.id.set_program_rly).performClick();
        // A guest starts no activity and gets a dialog with the no-login message instead.
        assertNull(shadowOf(set).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(set.getString(R.string.toast_no_login), ((TextView) prompt.findViewById(R.id.message)).getText().toString());
    }
}
