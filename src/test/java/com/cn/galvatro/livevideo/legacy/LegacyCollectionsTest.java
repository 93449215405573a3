package com.cn.galvatro.livevideo.legacy;

import android.view.View;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.CollectionFragmentActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivity;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The legacy collections (5): three lists by the video's state; a tap opens the video's player.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCollectionsTest {

    @Test
    public void listsByStateOpenTheirPlayers() {
        TestSupport.login();
        Legacy.onWifi();
        Legacy.send("POST", "collection/replay", "{\"userId\":1001,\"replayId\":104}");
        Legacy.send("POST", "collection/replay", "{\"userId\":1001,\"replayId\":107}");
        CollectionFragmentActivity screen = Robolectric.buildActivity(CollectionFragmentActivity.class).setup().get();
        Object live = screen.findViewById(R.id.fg_live_xlv);
        Object playback = screen.findViewById(R.id.fg_pb_xlv);
        Object trailers = screen.findViewById(R.id.fg_pre_xlv);
        Legacy.waitForRows(live, 0);
        Legacy.waitForRows(playback, 1);
        Legacy.waitForRows(trailers, 1);

        ((View) Legacy.row(playback, 0)).findViewById(R.id.icv_icon_lly).performClick();
        Legacy.next(screen, ReplayVideoPlayActivity1.class);
        ((View) Legacy.row(trailers, 0)).findViewById(R.id.icv_icon_lly).performClick();
        Legacy.next(screen, PreLiveActivity.class);
        Legacy.send("DELETE", "collection/replay", "{\"userId\":1001,\"replayId\":104}");
        Legacy.send("DELETE", "collection/replay", "{\"userId\":1001,\"replayId\":107}");
    }
}
