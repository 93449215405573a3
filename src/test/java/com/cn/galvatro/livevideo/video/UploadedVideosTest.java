/*
 * Checks a star's own video list and the screen that plays a video from it. The star signs in,
 * UploadVideoFragment lists their videos in a bare FragmentActivity, and a click on the cover of
 * one row starts PlaybackActivity with that video as "msg1". The tests then open that screen from
 * the same intent. One test checks that the play count rises by one, that row 0 plays again after
 * scrolling back, and that the back button closes the screen. The other checks that a rotation
 * keeps the same activity and swaps the player area between its portrait height and the display
 * width.
 */
package com.cn.galvatro.livevideo.video;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.PlaybackActivity;
import com.cn.galvatro.livevideo.fragment.UploadVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A star's own videos (UploadVideoFragment, replay/iconReplay) and their playback screen
 * (PlaybackActivity: replay/play, each video played counts through replay/count).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadedVideosTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** The play count as replay/play lists it (replay/detail would count a play itself). */
    private static int playCount(int replayId) {
        // Reads the first item of replay/play, which is the requested video itself; a missing or
        // non-list data value fails here with a cast or index error.
        List<?> list = (List<?>) TestSupport.get("replay/play", "{\"replayId\":" + replayId + "}").get("data");
        return ((Number) ((Map<?, ?>) list.get(0)).get("playCount")).intValue();
    }

    @After
    public void close() {
        Videos.close();
    }

    /** Lists the star's videos and clicks the cover of 搞笑挑战合集; gives the intent the row starts. */
    private static Intent openFromRow() {
        TestSupport.login("ajie");
        FragmentActivity host = Videos.open(FragmentActivity.class, new Intent()).get();
        // commitNow adds the fragment at once, so its list can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UploadVideoFragment()).commitNow();
        final RecyclerView list = host.findViewById(R.id.view_load_recycler);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // Lays the list out tall so that its rows are attached as children and can be searched
        // below.
        TestSupport.layout(list, 480, 4000);
        View row = null;
        // When more than one row has this title, the last one wins; when none has it, row stays
        // null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.ic_title_tv);
            if ("搞笑挑战合集".contentEquals(title.getText())) row = list.getChildAt(i);
        }
        row.findViewById(R.id.ic_cover_iv).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void listsTheStarsVideosAndPlaysOne() {
        Intent next = openFromRow();
        assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(108, (int) ((VideoInfoModel) next.getSerializableExtra("msg1")).replayId);

        // Read before PlaybackActivity opens, because opening it is what should add one play.
        final int plays = playCount(108);
        PlaybackActivity playback = Videos.open(PlaybackActivity.class, next).get();
        final RecyclerView playlist = playback.findViewById(R.id.pb_load_recycler);
        // Both conditions are waited for together: the playlist holds the video and one more
        // replay of the star, and the play has been counted.
        TestSupport.waitFor(() -> playlist.getAdapter().getItemCount() == 2 && playCount(108) == plays + 1);
        // the end of row 0 has moved the player on to the last row; scrolling back plays row 0 again
        playlist.smoothScrollBy(0, -2 * playlist.getHeight());
        // Stepped task by task so that row 0 is seen holding the player before the end of its
        // stream moves the player on again.
        Videos.stepUntil(() -> playlist.findViewHolderForAdapterPosition(0) != null && ((ViewGroup) playlist
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_replay_video_ll_player)).getChildCount() > 0);
        View playing = playlist.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阿杰-搞笑挑战合集", ((TextView) playing.findViewById(R.id.replay_nickname_tv)).getText().toString());
        // The slot must hold exactly one child, the player, not a second copy.
        assertEquals(1, ((ViewGroup) playing.findViewById(R.id.item_replay_video_ll_player)).getChildCount());

        playing.findViewById(R.id.replay_back_iv).performClick();
        assertTrue(playback.isFinishing());
    }

    @Test
    public void turningToLandscapePlaysFullScreen() {
        ActivityController<PlaybackActivity> controller = Videos.open(PlaybackActivity.class, openFromRow());
        PlaybackActivity playback = controller.get();
        final RecyclerView playlist = playback.findViewById(R.id.pb_load_recycler);
        TestSupport.waitFor(() -> playlist.getAdapter().getItemCount() == 2 && playlist.findViewHolderForAdapterPosition(1) != null
                && ((ViewGroup) playlist.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_replay_video_ll_player)).getChildCount() > 0);
        // the end of row 0 has moved the player on to the last row
        View area = playlist.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.replay_video_layer_ll);
        // The portrait height is taken before rotating, to compare against after returning to
        // portrait.
        int height = area.getLayoutParams().height;
        // The display width is read while in portrait; in landscape the player area is expected to
        // be this tall.
        int width = playback.getWindowManager().getDefaultDisplay().getWidth();

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The same instance means the screen handled the configuration change itself instead of
        // being recreated, so area still belongs to the live layout.
        assertSame(playback, controller.get());
        assertEquals(width, area.getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait the area returns to exactly its earlier height.
        assertEquals(height, area.getLayoutParams().height);
    }
}
