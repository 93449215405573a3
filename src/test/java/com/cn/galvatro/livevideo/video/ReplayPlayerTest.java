package com.cn.galvatro.livevideo.video;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivityV4;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The replay player (ReplayVideoPlayActivityV4): the star's replays from replay/play as a playlist
 * with one player that moves into the active row; full screen by rotation; collect per row.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayPlayerTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Videos.close();
    }

    private ActivityController<ReplayVideoPlayActivityV4> controller;
    private RecyclerView list;

    private void open(int replayId, final int rows) {
        TestSupport.login();
        controller = Videos.open(ReplayVideoPlayActivityV4.class, replayId);
        list = controller.get().findViewById(R.id.replay_video_v4_load_recycler);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows);
        TestSupport.idleMain();
    }

    /**
     * Runs the main looper with its clock until the player is in the row, moved there by the list or by the end
     * of a video, and gives the player.
     */
    private VideoRootFrame waitForPlayerIn(final int position) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.findViewHolderForAdapterPosition(position) != null && playerIn(position) != null;
        });
        return playerIn(position);
    }

    /** Steps the main looper until the player is in the row, before the end of the row's stream can move it on. */
    private VideoRootFrame stepUntilPlayerIn(final int position) {
        Videos.stepUntil(() -> list.findViewHolderForAdapterPosition(position) != null && playerIn(position) != null);
        return playerIn(position);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private VideoRootFrame playerIn(int position) {
        ViewGroup slot = row(position).findViewById(R.id.item_replay_video_ll_player);
        return slot.getChildCount() == 0 ? null : (VideoRootFrame) slot.getChildAt(0);
    }

    private static String title(VideoRootFrame player) {
        return ((TextView) player.findViewById(BuildUtil.getResourceIdByName("id", "title_icon_5"))).getText().toString();
    }

    @Test
    public void playsTheStarsReplaysInTheActiveRow() {
        open(104, 2);
        assertEquals("阿杰的美食探店", ((TextView) row(0).findViewById(R.id.replay_title_tv)).getText().toString());
        // the end of row 0 has moved the player on to the last row; scrolling back plays row 0 again
        waitForPlayerIn(1);
        list.smoothScrollBy(0, -row(1).getTop() - list.getHeight());
        VideoRootFrame player = stepUntilPlayerIn(0);
        assertNotNull(player);
        assertEquals("阿杰-阿杰的美食探店", title(player));

        list.smoothScrollBy(0, row(1).getTop());
        waitForPlayerIn(1);
        assertTrue(player == playerIn(1));
        assertEquals("阿杰-搞笑挑战合集", title(player));
    }

    @Test
    public void fullScreenTurnsToLandscapeAndBackReturns() {
        open(104, 2);
        ReplayVideoPlayActivityV4 screen = controller.get();
        // on the last row, which the end of a video does not move the player away from
        VideoRootFrame player = waitForPlayerIn(1);
        player.findViewById(BuildUtil.getResourceIdByName("id", "title_icon_1")).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, screen.findViewById(R.id.replay_back_iv).getVisibility());
        int height = row(1).findViewById(R.id.replay_video_layer_ll).getLayoutParams().height;

        screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.replay_back_iv).getVisibility());
        assertTrue(height > row(1).findViewById(R.id.replay_video_layer_ll).getLayoutParams().height);

        screen.findViewById(R.id.replay_back_iv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void collectsAndUncollectsARow() {
        open(104, 2);
        boolean collected = TestSupport.detail(104).collectState;
        int count = TestSupport.detail(104).collectCount;
        for (int i = 0; i < 2; i++) {
            String toast = Videos.toastAfter(() -> row(0).findViewById(R.id.replay_iv_collection).performClick());
            collected = !collected;
            count += collected ? 1 : -1;
            assertEquals(collected ? "收藏成功" : "已取消收藏", toast);
            assertEquals("" + count, ((TextView) row(0).findViewById(R.id.replay_tv_collection_num)).getText().toString());
            assertEquals(collected, TestSupport.detail(104).collectState);
        }
    }

    @Test
    public void movesOnToTheNextReplayWhenOneEnds() {
        open(104, 2);
        waitForPlayerIn(1);
        list.smoothScrollBy(0, -row(1).getTop() - list.getHeight());
        VideoRootFrame player = stepUntilPlayerIn(0);
        assertEquals("阿杰-阿杰的美食探店", title(player));

        // no scroll by the test: the end of row 0's stream moves the player on
        assertTrue(player == waitForPlayerIn(1));
        assertEquals("阿杰-搞笑挑战合集", title(player));
    }
}
