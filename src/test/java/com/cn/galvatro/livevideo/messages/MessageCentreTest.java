/*
 * Each test logs in and has user 1002 reply to the seed user, so one reply is unread. It then
 * opens screens through Messages.open and compares the unread counts on the centre's tab views
 * with the counts read straight from the backend through Messages.unread. The centre is built from
 * the start intent that the home drawer recorded, and the @After step destroys every screen opened
 * this way before the next test runs.
 */
package com.cn.galvatro.livevideo.messages;

import android.content.Intent;
import android.view.View;

import com.cn.galvatro.library.myenum.MessageType;
import com.cn.galvatro.library.view.MessageTabView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.activity.MessageActivity;
import com.cn.galvatro.livevideo.activity.MessageListActivity;
import com.cn.galvatro.livevideo.activity.SetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre: unread counts per kind from the backend, and a kind's count cleared once its list is read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        // Pauses, stops and destroys every controller that Messages.open recorded, including
        // screens started partway through a test, then empties the list.
        Messages.closeAll();
    }

    @Test
    public void drawerOpensTheCentreWithTheUnreadCountsAndTheSettings() {
        TestSupport.login();
        Messages.replyToSeedUser("抽屉里的回复");
        MainFragmentActivitys home = Messages.open(MainFragmentActivitys.class, null);
        // Under Robolectric the click only records a start intent; the centre is then built from
        // that same intent.
        home.findViewById(R.id.menu_notice_rly).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());

        MessageActivity centre = Messages.open(MessageActivity.class, next);
        final MessageTabView comments = tab(centre, R.id.message_tab_comments);
        // The counts arrive from the backend after the centre opens, so the test polls until the
        // comments tab is non-zero; comparing at once could read 0.
        TestSupport.waitFor(() -> comments.getMessageNum() > 0);
        // Backend type 4 is replies, 1 is notices and 2 is live reminders, as Messages.unread maps
        // them.
        assertEquals(Messages.unread(4), comments.getMessageNum());
        assertEquals(Messages.unread(1), tab(centre, R.id.message_tab_announcement).getMessageNum());
        assertEquals(Messages.unread(2), tab(centre, R.id.message_tab_live_remind).getMessageNum());
        // the total goes back to the home screen's notice dot
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_notice_iv).getVisibility());

        home.findViewById(R.id.menu_set_iv).performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readingAListClearsItsCount() {
        TestSupport.login();
        Messages.replyToSeedUser("要读的回复");
        MessageActivity centre = Messages.open(MessageActivity.class, null);
        final MessageTabView comments = tab(centre, R.id.message_tab_comments);
        TestSupport.waitFor(() -> comments.getMessageNum() > 0);

        // Tapping the comments tab starts the reply list with MessageType.message_reply under the
        // "msg1" extra.
        comments.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageType.message_reply, next.getSerializableExtra("msg1"));
        Messages.open(MessageListActivity.class, next);
        // Opening the list marks the replies read. The tab, still held from the centre, drops to
        // 0, and the backend's type-4 count goes from at least 1 (the reply just sent) to 0.
        TestSupport.waitFor(() -> comments.getMessageNum() == 0);
        assertEquals(0, Messages.unread(4));
    }

    /**
     * Each tab id in the centre's layout is a MessageTabView, so the cast holds for all three ids
     * used here.
     */
    static MessageTabView tab(MessageActivity centre, int id) {
        return (MessageTabView) centre.findViewById(id);
    }
}
