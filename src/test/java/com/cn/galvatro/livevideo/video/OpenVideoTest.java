/*
 * Opens star 1002's home page and taps video covers to check how a video is opened. After a tap
 * the app fetches the video's details and then starts the trailer page or the replay player, with
 * the video model in the "msg1" extra. On the default test network a NetworkDialog asks first:
 * "play" continues, "stop" opens nothing. Once a Wi-Fi network is set, the replay opens with no
 * dialog. After the user logs out, a tap shows the login prompt, and confirming it opens
 * LoginActivity. `starHome` is set by openStarHome and used by the two helpers.
 */
package com.cn.galvatro.livevideo.video;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.NetworkDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivityV4;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivityV4;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;
import com.cn.galvatro.livevideo.base.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a video from a list (BaseVideoActivity4.getVideoInfoById): replay/detail, then the
 * trailer page or the replay player; a limited network asks first, a logged-out user is asked to
 * log in.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenVideoTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    private StarHomeActivity starHome;

    @After
    public void close() {
        Videos.close();
    }

    /** Taps the cover of the star-home row with this title. */
    private void tapVideo(String title) {
        // A 4000 px tall layout makes every row a child of the list, so the loop can find rows by
        // title.
        RecyclerView list = ((SwipeRefreshRecyclerView) starHome.findViewById(R.id.ash_csrr)).getRecyclerView();
        TestSupport.layout(list, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.ic_title_tv);
            // Rows without an ic_title_tv, such as the header, give null and are skipped.
            if (name != null && title.contentEquals(name.getText())) {
                row.findViewById(R.id.ic_cover_iv).performClick();
                return;
            }
        }
        // Fails the test with the missing title rather than passing with no tap.
        throw new AssertionError("no row " + title);
    }

    private void openStarHome() {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHomeActivity.class).putExtra("msg1", 1002);
        starHome = Videos.open(StarHomeActivity.class, intent).get();
        final RecyclerView list = ((SwipeRefreshRecyclerView) starHome.findViewById(R.id.ash_csrr)).getRecyclerView();
        // More than three items: the header plus the star's videos, as the two titles tapped here
        // need.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 3);
    }

    private Intent waitForStart() {
        // Waits with peek, which leaves the intent queued, then takes it, so the next call sees
        // only a later start.
        TestSupport.waitFor(() -> shadowOf(starHome).peekNextStartedActivity() != null);
        return shadowOf(starHome).getNextStartedActivity();
    }

    @Test
    public void trailerOpensPreLiveAfterNetworkDialogAndReplayOpensPlayerOnWifi() {
        openStarHome();
        tapVideo("周末舞蹈教学预告");
        // With no Wi-Fi network set, the tap shows a NetworkDialog before anything starts.
        NetworkDialog dialog = (NetworkDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.network_play_tv).performClick();
        Intent next = waitForStart();
        assertEquals(PreLiveActivityV4.class.getName(), next.getComponent().getClassName());
        // The trailer page receives the video model with liveState 2.
        assertEquals(2, (int) ((VideoInfoModel) next.getSerializableExtra("msg1")).liveState);

        // Resetting drops the old NetworkDialog, so the later check that no such dialog appears is
        // not fooled by it.
        ShadowDialog.reset();
        ConnectivityManager cm = (ConnectivityManager) starHome.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets the replay open without asking.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tapVideo("街舞回放：基础律动");
        next = waitForStart();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NetworkDialog);
        assertEquals(ReplayVideoPlayActivityV4.class.getName(), next.getComponent().getClassName());
        // The player receives the model of replay 103.
        assertEquals(103, (int) ((VideoInfoModel) next.getSerializableExtra("msg1")).replayId);
    }

    @Test
    public void decliningTheNetworkDialogOpensNothingAndLoggedOutAsksToLogIn() {
        openStarHome();
        tapVideo("街舞回放：基础律动");
        // Choosing stop in the network dialog must start no activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.network_stop_tv).performClick();
        TestSupport.idleMain();
        // Null means no activity was started after stop.
        assertNull(shadowOf(starHome).getNextStartedActivity());

        ((MyApplication) starHome.getApplication()).userExit();
        tapVideo("街舞回放：基础律动");
        MyDialog ask = (MyDialog) ShadowDialog.getLatestDialog();
        assertEquals(starHome.getString(R.string.toast_no_login), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.btn_exit_ok).performClick();
        // Confirming the prompt starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(starHome).getNextStartedActivity().getComponent().getClassName());
    }
}
