/*
 * Robolectric tests for the legacy live room and the pre-live page, which both share a chat tab.
 * The open helper signs in to AV, enters AV room replayId, and starts the screen with that
 * replay's detail. It then waits for the chat group join and lets callbacks settle. Messages from
 * other viewers or the host go through Live.fromAnother and Live.hostSays, which switch the IM
 * login to another user and back. The tests then check view state, toasts and the chat adapter's
 * row count.
 */
package com.cn.galvatro.livevideo.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.AvActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivity;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy live room (AvActivity) and pre-live page (PreLiveActivity) with their chat tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRoomTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /**
     * The AV room is entered before the activity is built. The helper then blocks until AVRoomUtil
     * reports the chat group joined, so callers can send or assert straight away without hitting
     * the no-group toast that the second test provokes on purpose.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, int replayId) {
        MyApplication app = TestSupport.avLogin();
        app.getQavsdkControl().enterRoom(replayId);
        // The detail goes under the "msg1" extra, the same key the home list uses when it opens a
        // room in LiveRoomTest.
        Intent intent = new Intent(app, screen).putExtra("msg1", TestSupport.detail(replayId));
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        TestSupport.waitFor(() -> AVRoomUtil.getInstance().isJoinGroup());
        // The join can finish before its follow-up IM callbacks do, so those are given time to run
        // as well.
        Live.settle();
        return controller;
    }

    /**
     * Types into the message box and taps send, then settles so the new chat row or any refusal
     * toast is in place before the caller asserts.
     */
    private static void say(Activity room, String text) {
        ((EditText) room.findViewById(R.id.face_msg_et)).setText(text);
        room.findViewById(R.id.face_send_tv).performClick();
        Live.settle();
    }

    /** The text of the newest line in the chat tab. */
    private static String lastLine(Activity room) {
        ListView chat = (ListView) room.findViewById(R.id.shat_listview);
        // Indexes the adapter's last position, so callers must already have at least one chat
        // line; an empty chat gives -1.
        int last = chat.getAdapter().getCount() - 1;
        // Builds the row from the adapter rather than reading a visible child, so the newest line
        // is found even if the list has not laid it out or scrolled to it.
        return ((TextView) chat.getAdapter().getView(last, null, chat)
                .findViewById(com.cn.galvatro.library.R.id.avsdk_chat_content_tv)).getText().toString();
    }

    @Test
    public void roomShowsViewersAndChat() {
        ActivityController<AvActivity> room = open(AvActivity.class, 105);
        TextView viewers = (TextView) room.get().findViewById(R.id.av_watch_count_tv);
        // the white title and count sit on the dark video area
        assertEquals(Color.BLACK, ((ColorDrawable) room.get().findViewById(R.id.av_video_layer_ui_rl).getBackground()).getColor());

        // another viewer's app announces its entry with the new count
        Live.fromAnother("group-105", () -> AVRoomUtil.getInstance().onMemberEnter(57));
        // The shown count is the number passed to onMemberEnter, 57 here.
        assertEquals("57", viewers.getText().toString());
        // a count sent in a room this user is not in leaves this room's alone
        Live.fromAnother("group-other-room", () -> {
            TIMCustomElem count = new TIMCustomElem();
            // The payload is the user-enter notice type joined by "&" to the count 9.
            count.setData((AvRoomChatType.AvRoomChatType_User_enter + "&9").getBytes());
            TIMMessage msg = new TIMMessage();
            msg.addElement(count);
            TIMManager.getInstance().getConversation(TIMConversationType.Group, "group-other-room").sendMessage(msg,
                    new TIMValueCallBack<TIMMessage>() {
                        @Override public void onError(int code, String desc) {
                            throw new AssertionError(desc);
                        }

                        @Override public void onSuccess(TIMMessage sent) {
                        }
                    });
        });
        assertEquals("57", viewers.getText().toString());

        // the user's own line shows once
        int lines = ((ListView) room.get().findViewById(R.id.shat_listview)).getAdapter().getCount();
        say(room.get(), "你好");
        assertEquals("你好", lastLine(room.get()));
        assertEquals(lines + 1, ((ListView) room.get().findViewById(R.id.shat_listview)).getAdapter().getCount());
        // The input box is cleared after a successful send.
        assertEquals("", ((EditText) room.get().findViewById(R.id.face_msg_et)).getText().toString());

        // The back arrow finishes the room.
        room.get().findViewById(R.id.av_goback_iv).performClick();
        assertTrue(room.get().isFinishing());
        room.destroy();
    }

    @Test
    public void chatNeedsTheGroupAndKeepsToTheLimit() {
        ActivityController<AvActivity> room = open(AvActivity.class, 101);
        ListView chat = (ListView) room.get().findViewById(R.id.shat_listview);
        int lines = chat.getAdapter().getCount();
        StringBuilder tooLong = new StringBuilder();
        // Builds 53 copies of one character, long enough that the room refuses it with the
        // too-long toast below.
        for (int i = 0; i < 53; i++) {
            tooLong.append('长');
        }
        say(room.get(), tooLong.toString());
        assertEquals("消息太长，发送失败", ShadowToast.getTextOfLatestToast());
        // A refused message adds no row.
        assertEquals(lines, chat.getAdapter().getCount());
        // The first room is destroyed before the sign-out so that it leaves.
        room.destroy();

        // signed out of IM and AV (as on logging out), the room cannot join its chat group
        ((MyApplication) room.get().getApplication()).getQavsdkControl().stopContext();
        Intent intent = new Intent(room.get(), AvActivity.class).putExtra("msg1", TestSupport.detail(101));
        // Built directly rather than through open, so nothing enters the AV room or waits for a
        // group join before the send.
        ActivityController<AvActivity> outside = Robolectric.buildActivity(AvActivity.class, intent).setup();
        say(outside.get(), "hello");
        assertEquals(outside.get().getString(R.string.toast_no_join_group), ShadowToast.getTextOfLatestToast());
        outside.destroy();
    }

    @Test
    public void preLivePageChatsAndLoadsSnapUp() {
        ActivityController<PreLiveActivity> page = open(PreLiveActivity.class, 102);
        // The snap-up WebView's last URL must start with the host from the galvatro.host system
        // property followed by /wap/video/detailBlock; the URL itself is the failure message.
        String snapUp = shadowOf((WebView) page.get().findViewById(com.cn.galvatro.library.R.id.snap_wv)).getLastLoadedUrl();
        assertTrue(snapUp, snapUp.startsWith(System.getProperty("galvatro.host") + "/wap/video/detailBlock"));

        say(page.get(), "几点开始？");
        assertEquals("几点开始？", lastLine(page.get()));

        // the host starts: the trailer's cover gives way to the live
        Live.hostSays("group-102", AvRoomChatType.AvRoomChatType_Anchor_start);
        assertEquals(View.GONE, page.get().findViewById(R.id.av_iv_previewImg).getVisibility());

        // a network change on a device without mobile data
        shadowOf((ConnectivityManager) page.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        page.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued broadcast on the main looper before the page is checked for still
        // running.
        TestSupport.idleMain();
        assertFalse(page.get().isFinishing());
        page.destroy();
    }
}
