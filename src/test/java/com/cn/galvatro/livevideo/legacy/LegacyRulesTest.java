/*
 * Covers two checks the video routing makes. On mobile data, a play tap shows a toast and starts
 * nothing. A play call from the star page's WebView with an id the backend rejects shows the
 * server's message and also starts nothing.
 */
package com.cn.galvatro.livevideo.legacy;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.StarInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checks the legacy video routing (6) makes before and after asking for a video.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRulesTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void closeHome() {
        Legacy.closeHome();
    }

    @Test
    public void onMobileDataTheLimitStopsPlayback() {
        MainFragmentActivity home = Legacy.home();
        // The recycler needs at least three items so position 2, the first replay under a
        // category, exists before its play view is fetched.
        final RecyclerView replay = home.findViewById(R.id.frag_replay_recycler);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean met() {
                return replay.getAdapter().getItemCount() > 2;
            }
        });
        // The play view is found while still on the default network; only the network type changes
        // afterwards.
        View play = ((View) Legacy.bound(replay, 2)).findViewById(R.id.video_item_iv_paly);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow now reports a connected TYPE_MOBILE network, so the tap below
        // sees mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        play.performClick();
        assertEquals("您当前使用的是移动网络", ShadowToast.getTextOfLatestToast());
        // Idling first lets any queued start run, so the null check shows no activity was started
        // at all rather than not yet.
        TestSupport.idleMain();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anUnknownVideoShowsTheServersReason() {
        TestSupport.login();
        TestSupport.onWifi();
        // msg1 carries star 1003; the JavaScript bridge then gets a play call whose id is not a
        // number.
        StarInfoActivity page = Robolectric.buildActivity(StarInfoActivity.class,
                new Intent().putExtra("msg1", 1003)).setup().get();
        Legacy.js(page.findViewById(R.id.star_info_webview), "play", "not-a-number");
        // The reply arrives asynchronously, so the test waits for the backend's reason as a toast.
        TestSupport.waitForToast("视频不存在");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
