/*
 * Robolectric tests for watching a live in the V4 room. The room helpers open it the way the list
 * does: sign in to AV, enter the AV room, start the activity with the detail, mark it as the top
 * activity, and wait for the chat group join. Host notices and group changes come from another IM
 * member through Live. Dialogs, toasts, the wake lock, the AV room and the backend's viewer count
 * show the outcome, and leaving is checked against the count taken before entering.
 */
package com.cn.galvatro.livevideo.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.galvatro.library.model.VideoInfoModel;

import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.AvActivityV4;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watching a live in the V4 room (AvActivityV4): opening it from the home list, the host's notices
 * and leaving the room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** The room as the list opens it once AV has entered room replayId. */
    private static ActivityController<AvActivityV4> room(int replayId) {
        // Delegates to the VideoInfoModel overload with the backend's detail. Tests that change
        // the detail first, such as a different chatId, call that overload directly.
        return room(TestSupport.detail(replayId));
    }

    private static ActivityController<AvActivityV4> room(VideoInfoModel video) {
        MyApplication app = TestSupport.avLogin();
        app.getQavsdkControl().enterRoom(video.replayId);
        // Lets AV's room-entry callbacks run on the main looper before the activity starts.
        TestSupport.idleMain();
        Intent intent = new Intent(app, AvActivityV4.class).putExtra("msg1", video);
        ActivityController<AvActivityV4> room = Robolectric.buildActivity(AvActivityV4.class, intent).setup();
        // Needs the built activity instance, so it follows setup. Until it runs, the room is not
        // reported as on top.
        Live.onTop(room.get());
        TestSupport.waitFor(() -> AVRoomUtil.getInstance().isJoinGroup());
        Live.settle();
        return room;
    }

    /** The room's viewer count as the backend keeps it (replay/play does not count a viewer in). */
    private static int viewers(int replayId) {
        // Requests replay/play with body {"replayId":N} and reads count from the first entry of
        // the data list. Any other shape, or an empty list, fails with a cast or index exception.
        Map<?, ?> first = (Map<?, ?>) ((List<?>) TestSupport.get("replay/play", "{\"replayId\":" + replayId + "}").get("data")).get(0);
        return ((Number) first.get("count")).intValue();
    }

    @Test
    public void liveInTheHomeListOpensTheRoom() {
        TestSupport.login();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainFragmentActivitys> screen = Robolectric.buildActivity(MainFragmentActivitys.class).setup();
        MainFragmentActivitys home = screen.get();
        Live.onTop(home);
        // Reports a connected Wi-Fi network as active before waiting, so any network check on the
        // home screen sees it online.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        TestSupport.waitFor(app::isTencentAVLoginOk);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Polls until a row showing the live label is attached.
        TestSupport.waitFor(() -> live(list) != null);
        assertEquals(home.getString(R.string.video_txt_live_in),
                ((TextView) live(list).findViewById(R.id.ic_video_type_tv)).getText().toString());

        // Drains the activities the home screen has already started, so the next started activity
        // is the one the play tap opens.
        ShadowActivity shadow = shadowOf(home);
        while (shadow.getNextStartedActivity() != null) {
            // the permission request of the home screen
        }
        live(list).findViewById(R.id.ic_play_video_iv).performClick();
        // The tap opens the room asynchronously, so this polls until an activity is started.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(AvActivityV4.class.getName(), opened.getComponent().getClassName());
        VideoInfoModel video = (VideoInfoModel) opened.getSerializableExtra("msg1");
        // The list passes the live row's detail with liveState 1.
        assertEquals(1, video.liveState.intValue());
        // The list has already entered the AV room before the room screen starts.
        assertNotNull(app.getQavsdkControl().getAVContext().getRoom());

        ActivityController<AvActivityV4> room = Robolectric.buildActivity(AvActivityV4.class, opened).setup();
        TestSupport.waitFor(() -> AVRoomUtil.getInstance().isJoinGroup());
        // The room's title is the replayName from the detail it was opened with.
        assertEquals(video.replayName, ((TextView) room.get().findViewById(R.id.av_title_tv)).getText().toString());
        room.destroy();
        screen.destroy();
    }

    /** A shown row of the list that carries the live label. */
    private static View live(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View type = list.getChildAt(i).findViewById(R.id.ic_video_type_tv);
            if (type != null && type.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void hostPauseAndStopReachTheRoom() {
        ActivityController<AvActivityV4> room = room(101);

        // The host notices go to the chat group named by the detail's chatId.
        Live.hostSays(TestSupport.detail(101).chatId, AvRoomChatType.AvRoomChatType_Anchor_pause);
        assertEquals("主播临时退出直播", ShadowToast.getTextOfLatestToast());

        Live.hostSays(TestSupport.detail(101).chatId, AvRoomChatType.AvRoomChatType_Anchor_stop);
        // The stop notice shows a dialog rather than a toast.
        Dialog ended = ShadowDialog.getLatestDialog();
        assertTrue(ended.isShowing());
        assertEquals("此直播已结束，请观看其他直播！",
                ((TextView) ended.findViewById(com.cn.galvatro.library.R.id.error_message)).getText().toString());
        // Confirming the ended dialog finishes the room.
        ended.findViewById(com.cn.galvatro.library.R.id.error_sure).performClick();
        assertTrue(room.get().isFinishing());
        room.destroy();
    }

    @Test
    public void deletedGroupEndsTheLive() {
        VideoInfoModel video = TestSupport.detail(101);
        // A separate chat group is used so the deletion below does not touch the group of room 101
        // that the other tests join.
        video.chatId = "group-101-deleted";
        ActivityController<AvActivityV4> room = room(video);

        // Another member deletes the group. onError throws, so a failed delete cannot look like a
        // room that never reacted.
        Live.fromAnother(video.chatId, () -> TIMGroupManager.getInstance().deleteGroup(video.chatId, new TIMCallBack() {
            @Override public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override public void onSuccess() {
            }
        }));
        Dialog ended = ShadowDialog.getLatestDialog();
        // The null check makes a missing dialog fail as an assertion instead of a
        // NullPointerException.
        assertTrue(ended != null && ended.isShowing());
        assertEquals("此直播已结束，请观看其他直播！",
                ((TextView) ended.findViewById(com.cn.galvatro.library.R.id.error_message)).getText().toString());
        room.destroy();
    }

    @Test
    public void screenMayDimOnceTheRoomIsGone() {
        ActivityController<AvActivityV4> room = room(101);
        MyApplication app = (MyApplication) room.get().getApplication();
        // the video surface comes up while the room is on top
        app.getQavsdkControl().onCreate(app, room.get().findViewById(android.R.id.content));
        TestSupport.waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());
        PowerManager.WakeLock bright = ShadowPowerManager.getLatestWakeLock();

        // After the full pause, stop and destroy sequence, the lock taken while the room was on
        // top must be released.
        room.pause().stop().destroy();
        assertFalse(bright.isHeld());
    }

    @Test
    public void backLeavesTheRoom() {
        final int viewers = viewers(105);
        ActivityController<AvActivityV4> room = room(105);
        MyApplication app = (MyApplication) room.get().getApplication();

        room.get().findViewById(R.id.av_back_iv).performClick();
        assertTrue(room.get().isFinishing());
        // Leaving quits the chat group and closes the AV room.
        assertFalse(AVRoomUtil.getInstance().isJoinGroup());
        assertNull(app.getQavsdkControl().getAVContext().getRoom());
        // opening counted this viewer in, leaving counts it out again
        TestSupport.waitFor(() -> viewers(105) == viewers);
        room.destroy();
    }
}
