/*
 * Every test opens MessageListActivity with a MessageType under "msg1" and waits until its
 * recycler has laid out enough rows. It then reads row text or taps a row and checks the started
 * intent or the latest toast. Expected counts and texts come from the same backend the screen
 * queries, and the reply case seeds its own message first. The live reminder case first opens the
 * home screen, switches to wifi and reports the list as the top task before the tap; the
 * mobile-data case turns the AutoLogin limit on instead.
 */
package com.cn.galvatro.livevideo.messages;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.MessageType;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.AvActivity;
import com.cn.galvatro.livevideo.activity.DynamicDetailActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.activity.MessageListActivity;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.util.AutoLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three message lists: notices, live reminders (whose preview plays the live) and replies (which open
 * their talk).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Messages.closeAll();
    }

    @Test
    public void noticeListShowsTheNotices() {
        TestSupport.login();
        // Queries the backend directly with the list's user and page size, so the expected row
        // count follows whatever notices the backend holds.
        int notices = ((List<?>) TestSupport.get("message/notice", "{\"userId\":1001,\"pageSize\":10}").get("data")).size();
        MessageListActivity list = open(MessageType.message_notice);
        RecyclerView rv = rows(list, notices);
        assertEquals(notices, rv.getAdapter().getItemCount());
        // The welcome notice is expected in the last row, index notices - 1; with 3 notices that
        // is row 2.
        assertEquals("欢迎来到影视圈！", text(rv.getChildAt(notices - 1), R.id.notice_tv_details));
    }

    @Test
    public void replyOpensItsTalk() {
        TestSupport.login();
        Messages.replyToSeedUser("回复会打开动态");
        RecyclerView rv = rows(open(MessageType.message_reply), 1);
        // A reply row joins the replier's nickname, the fixed 回复了你： text and the message.
        assertEquals("林夕 回复了你：回复会打开动态", text(rv.getChildAt(0), R.id.item_message_reply_tv_details));

        rv.getChildAt(0).performClick();
        // The row's context is the list activity, whose shadow recorded the intent started by the
        // tap.
        Intent next = shadowOf((MessageListActivity) rv.getContext()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The talk id, Messages.TALK (301), travels as an int under "msg1"; a result of 0 would
        // mean the extra is absent.
        assertEquals(Messages.TALK, next.getIntExtra("msg1", 0));
    }

    @Test
    public void liveRemindPlaysTheLive() {
        TestSupport.login();
        // Wifi keeps the preview tap clear of the mobile-data limit that a later test exercises.
        TestSupport.onWifi();
        // the home screen signs the user in to the live service
        Messages.open(MainFragmentActivitys.class, null);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Polls the application's flag until the live-service login started by the home screen
        // reports success.
        TestSupport.waitFor(app::isTencentAVLoginOk);

        MessageListActivity list = open(MessageType.message_info);
        on(list);
        RecyclerView rv = rows(list, 1);
        // the seed reminder of live 101 (other tests may have added newer reminders above it)
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only rows carrying the seed reminder's text are tapped, so newer reminders left by
            // other tests are not touched.
            if (text(rv.getChildAt(i), R.id.item_message_remind_tv_details).equals("林夕 正在直播：林夕的晚间直播")) {
                rv.getChildAt(i).findViewById(R.id.item_message_remind_iv_preview).performClick();
            }
        }
        // getNextStartedActivity removes the intent it returns, so each poll looks at the next
        // queued start. The wait ends once an intent targets AvActivity with a VideoInfoModel
        // whose replayId is 101.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(list).getNextStartedActivity();
            return next != null && new ComponentName(list, AvActivity.class).equals(next.getComponent())
                    && ((VideoInfoModel) next.getSerializableExtra("msg1")).replayId == 101;
        });
    }

    @Test
    public void remindOnMobileDataIsHeldBackWhileTheLimitIsOn() {
        TestSupport.login();
        // Turns the mobile-data limit on in the app's AutoLogin singleton; because onWifi is not
        // called here, the tap runs into the limit.
        AutoLogin.getInstance(RuntimeEnvironment.getApplication()).setNetworkLimitations(true);
        MessageListActivity list = open(MessageType.message_info);
        RecyclerView rv = rows(list, 1);
        rv.getChildAt(0).findViewById(R.id.item_message_remind_iv_preview).performClick();
        // Runs the main looper's pending tasks so the toast is posted before it is read.
        TestSupport.idleMain();
        assertEquals(list.getString(R.string.your_current_network_for_mobile_networks), ShadowToast.getTextOfLatestToast());
        // Null means the tap started no activity at all.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aGuestIsToldToLogIn() {
        // Starts the backend without logging in; the userExit call below then clears any signed-in
        // user, so the list opens as a guest.
        TestSupport.backend();
        ((MyApplication) RuntimeEnvironment.getApplication()).userExit();
        open(MessageType.message_notice);
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Packs the type as a serializable extra under "msg1", the same key the centre uses when it
     * starts the list.
     */
    private static MessageListActivity open(MessageType type) {
        return Messages.open(MessageListActivity.class, new Intent().putExtra("msg1", type));
    }

    /** The list's recycler once it shows at least n rows. */
    private static RecyclerView rows(MessageListActivity list, final int n) {
        final RecyclerView rv = ((SwipeRefreshRecyclerView) list.findViewById(R.id.message_swipe_refresh_recycler)).getRecyclerView();
        // Waits on both the adapter's item count and the recycler's child count, because rows are
        // read through getChildAt, which sees only laid-out children.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n && rv.getChildCount() >= n);
        return rv;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Android reports the list as the top activity, as it is while the user taps it. */
    private static void on(MessageListActivity list) {
        // Builds one running task whose top activity is the list and installs it as the shadow
        // ActivityManager's only task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(list, MessageListActivity.class);
        shadowOf((ActivityManager) list.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
