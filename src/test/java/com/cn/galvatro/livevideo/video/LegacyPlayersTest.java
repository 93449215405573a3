/*
 * Covers two older replay screens. ReplayVideoPlayActivity1 plays video 103 in a VideoRootFrame,
 * toggles collect through the backend, and offers a share link built from the galvatro.host system
 * property. It also switches to landscape and back: the comment bar hides in landscape and returns
 * in portrait. ReplayVideoPlayActivity opens video 104 after an AV login, sends a chat line once
 * the room's group is joined, and toggles following star 1003. Both tests check the backend after
 * each toggle.
 */
package com.cn.galvatro.livevideo.video;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.livevideo.Diaolg.SharePopupWindow;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity1;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.BuildUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older replay screens: ReplayVideoPlayActivity1 (legacy lists: one player, v4 collect, the WAP
 * share link, full screen) and ReplayVideoPlayActivity (orphan: player, chat tab, v3 follow).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyPlayersTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Videos.close();
    }

    @Test
    public void legacyReplayPlaysCollectsSharesTheWapLinkAndGoesFullScreen() {
        TestSupport.login();
        // The collect state before the tap decides both the expected toast and the state after it.
        boolean collected = TestSupport.detail(103).collectState;
        ActivityController<ReplayVideoPlayActivity1> controller = Videos.open(ReplayVideoPlayActivity1.class, 103);
        final ReplayVideoPlayActivity1 screen = controller.get();
        VideoRootFrame player = screen.findViewById(R.id.player);
        // The player's title view shows the star name and the video title joined by "-".
        assertEquals("林夕-街舞回放：基础律动", ((TextView) player.findViewById(BuildUtil.getResourceIdByName("id", "title_icon_5"))).getText().toString());
        assertEquals(collected ? "已取消收藏" : "收藏成功", Videos.toastAfter(() -> screen.findViewById(R.id.replay_iv_collection).performClick()));
        // The backend's collectState must be flipped by the tap.
        assertEquals(!collected, TestSupport.detail(103).collectState);

        screen.findViewById(R.id.replay_rl_share).performClick();
        SharePopupWindow share = (SharePopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The share URL is the host from the galvatro.host system property plus the WAP detail
        // path with replayId=103.
        assertEquals(System.getProperty("galvatro.host") + "/wap/video/detail?replayId=103", share.getmModel().url);
        // Dismissed so the share popup does not stay open for the full-screen steps.
        share.dismiss();

        // The player's full-screen title button asks the activity for landscape orientation.
        player.findViewById(BuildUtil.getResourceIdByName("id", "title_icon_1")).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Robolectric does not rotate on its own, so the test sets landscape qualifiers and
        // delivers the configuration change itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // In landscape the comment bar is hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.replay_ll_comment).getVisibility());
        // The back key in landscape brings the screen back to portrait and shows the comment bar
        // again.
        screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.replay_ll_comment).getVisibility());
    }

    @Test
    public void oldestReplayChatsAndFollowsTheStar() throws InterruptedException {
        // This screen uses the AV room, so it needs the AV login instead of the plain one.
        TestSupport.avLogin();
        final ReplayVideoPlayActivity screen = Videos.open(ReplayVideoPlayActivity.class, 104).get();
        // The message is sent only after AVRoomUtil reports the group joined.
        TestSupport.waitFor(() -> AVRoomUtil.getInstance().isJoinGroup());

        ((EditText) screen.findViewById(R.id.face_msg_et)).setText("回放真好看");
        screen.findViewById(R.id.face_send_tv).performClick();
        final ListView chat = screen.findViewById(R.id.shat_listview);
        TestSupport.waitFor(() -> chat.getAdapter().getCount() > 0);
        // The ListView is not laid out, so the last line is built straight from its adapter.
        View line = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
        assertEquals("回放真好看", ((TextView) line.findViewById(com.cn.galvatro.library.R.id.avsdk_chat_content_tv)).getText().toString());

        // The first tap follows the star: toast "粉成功", label "已粉", backend state "1".
        assertEquals("粉成功", Videos.toastAfter(() -> screen.findViewById(R.id.replay_fen_layout).performClick()));
        assertEquals("已粉", ((TextView) screen.findViewById(R.id.replay_fen_tv)).getText().toString());
        assertEquals("1", TestSupport.get("fan/state", "{\"userId\":1001,\"iconId\":1003}").get("data"));
        Thread.sleep(300); // xUtils drops a click that comes within 300 ms of the last one
        assertEquals("已取消粉", Videos.toastAfter(() -> screen.findViewById(R.id.replay_fen_layout).performClick()));
        // The second tap unfollows, and fan/state reads "0" again.
        assertEquals("0", TestSupport.get("fan/state", "{\"userId\":1001,\"iconId\":1003}").get("data"));
    }
}
