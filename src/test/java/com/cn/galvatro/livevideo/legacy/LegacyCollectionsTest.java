/*
 * Checks the collection screen against the backend. It logs in on Wi-Fi and collects replays 104
 * and 107 through collection/replay, then opens CollectionFragmentActivity and expects its three
 * lists to show zero, one and one rows. Tapping the first playback row must start the replay
 * player, and tapping the first trailer row must start the trailer page. Both collections are
 * deleted at the end so the data returns to the seed.
 */
package com.cn.galvatro.livevideo.legacy;

import android.view.View;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.CollectionFragmentActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivity;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity1;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The legacy collections (5): three lists by the video's state; a tap opens the video's player.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCollectionsTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @Test
    public void listsByStateOpenTheirPlayers() {
        TestSupport.login();
        TestSupport.onWifi();
        // The collections are made before the activity is built, so the screen set up below starts
        // with both videos in place; a false state fails the test before any UI step.
        assertEquals(true, TestSupport.send("POST", "collection/replay", "{\"userId\":1001,\"replayId\":104}").get("state"));
        assertEquals(true, TestSupport.send("POST", "collection/replay", "{\"userId\":1001,\"replayId\":107}").get("state"));
        CollectionFragmentActivity screen = Robolectric.buildActivity(CollectionFragmentActivity.class).setup().get();
        Object live = screen.findViewById(R.id.fg_live_xlv);
        Object playback = screen.findViewById(R.id.fg_pb_xlv);
        Object trailers = screen.findViewById(R.id.fg_pre_xlv);
        // Zero live rows and one row each for playback and trailers: 107 is a trailer, so it lands
        // in the trailer list and 104 in the playback list.
        Legacy.waitForRows(live, 0);
        Legacy.waitForRows(playback, 1);
        Legacy.waitForRows(trailers, 1);

        ((View) Legacy.row(playback, 0)).findViewById(R.id.icv_icon_lly).performClick();
        Legacy.next(screen, ReplayVideoPlayActivity1.class);
        ((View) Legacy.row(trailers, 0)).findViewById(R.id.icv_icon_lly).performClick();
        Legacy.next(screen, PreLiveActivity.class);
        // The deletes run only if every earlier assertion passed, because a failed assertion ends
        // the method before they are reached.
        assertEquals(true, TestSupport.send("DELETE", "collection/replay", "{\"userId\":1001,\"replayId\":104}").get("state"));
        assertEquals(true, TestSupport.send("DELETE", "collection/replay", "{\"userId\":1001,\"replayId\":107}").get("state"));
    }
}
