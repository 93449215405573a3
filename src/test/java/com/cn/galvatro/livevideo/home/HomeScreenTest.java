/*
 * Covers the V4 home's start-up paths against the backend. One test checks that the update offer
 * carries the version/info description and that tab clicks and pager swipes keep the pager and
 * title colours in step. Others check that an installed version code of 0 makes "later" finish the
 * home, and that banner ticks queued at close are dropped. Further tests cover the mobile-data
 * warning gating playback, a guest being sent to login before searching, and the update download:
 * a successful one opens the installer, a failed one offers a retry. Each test destroys its home
 * in the After method.
 */
package com.cn.galvatro.livevideo.home;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.util.DownLoadAPKUtil;
import com.cn.galvatro.library.util.PathUtils;
import com.cn.galvatro.livevideo.Diaolg.NetworkDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.fragment.ChannelFragments;
import com.cn.galvatro.livevideo.fragment.VideoRecyclerViewFragment;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home start: tabs and swiping, the mobile-data warning, the version check, the update download. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Home.close();
    }

    @Test
    public void startOffersUpdateAndTabsFollowClicksAndSwipes() {
        MainFragmentActivitys home = Home.start();
        // The update offer comes up on start, so the test waits for it before reading anything
        // else.
        MyDialog update = Home.waitDialog(MyDialog.class);
        Map<?, ?> version = (Map<?, ?>) TestSupport.get("version/info", "{\"appName\":\"android_user\"}").get("data");
        assertTrue(Home.text(update, R.id.message).endsWith((String) version.get("description")));
        // Home.start sets Wi-Fi, so no mobile-data warning may be showing.
        assertNull(Home.dialog(NetworkDialog.class));

        ViewPager pager = (ViewPager) home.findViewById(R.id.main_viewpager);
        Home.click(home, R.id.main_communication_mtiv);
        // Clicking the communication title selects page 1 of the pager.
        assertEquals(1, pager.getCurrentItem());
        // Setting the pager directly stands for a swipe; the titles must follow it, not only
        // clicks.
        pager.setCurrentItem(2);
        TestSupport.idleMain();
        TextView channel = (TextView) home.findViewById(R.id.main_channel_mtiv).findViewById(R.id.main_title_tv);
        TextView celeb = (TextView) home.findViewById(R.id.main_celeb_mtiv).findViewById(R.id.main_title_tv);
        // Page 2's title turns text_red while another title stays black.
        assertEquals(home.getResources().getColor(R.color.text_red), channel.getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.black), celeb.getCurrentTextColor());

        Home.click(update, R.id.btn_exit_cancel);
        // At the installed version, cancelling the offer leaves the home running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void belowMinVersionLaterClosesHome() throws Exception {
        TestSupport.login();
        TestSupport.onWifi();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The version code is set before the activity is built, so the check at start sees 0,
        // below any positive minimum.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        // Home.open rather than Home.start, since login and Wi-Fi are already set and start would
        // repeat them.
        MainFragmentActivitys home = Home.open();
        Home.click(Home.waitDialog(MyDialog.class), R.id.btn_exit_cancel);
        // Below the minimum, "later" finishes the home instead of dismissing the offer.
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerTicksQueuedWhenHomeClosesAreDropped() {
        MainFragmentActivitys home = Home.start();
        Object[] tabs = {Home.tab(home, VideoRecyclerViewFragment.class), Home.tab(home, ChannelFragments.class)};
        for (Object tab : tabs) {
            // More than one row shows the list has loaded beyond its first item, so the banner
            // timer is running.
            TestSupport.waitFor(() -> Home.rows(Home.list(tab, R.id.recycler_view)) > 1);
        }
        // the banner timers' ticks still queued as home goes: of two ticks, one moves the banner
        for (Object tab : tabs) {
            // The handler field is read by reflection; two queued ticks per tab are drained only
            // after the home is destroyed, and the test passes if idling then throws nothing.
            Handler ticks = ReflectionHelpers.getField(tab, "handler");
            ticks.sendEmptyMessage(0);
            ticks.sendEmptyMessage(0);
        }
        Home.close();
        TestSupport.idleMain();
    }

    @Test
    public void onMobileDataRowsPlayOnlyAfterTheUserAgrees() {
        // Without Home.onWifi the home opens on mobile data and shows the warning at once, so no
        // wait is needed.
        TestSupport.login();
        MainFragmentActivitys home = Home.open();
        NetworkDialog warning = Home.dialog(NetworkDialog.class);
        RecyclerView list = Home.list(Home.tab(home, VideoRecyclerViewFragment.class), R.id.recycler_view);
        int rows = ((List<?>) ((Map<?, ?>) TestSupport.get("replay/celebIndex", "{}").get("data")).get("list")).size();
        // The adapter holds one item more than the backend list, which is why row 1 is the first
        // one checked for a video.
        Home.waitRows(list, rows + 1);
        // Before the user agrees, the player gets no video URL.
        assertNull(((VideoPlayerView) ((View) Home.row(list, 1)).findViewById(R.id.player)).getVideoUrl());

        Home.click(warning, R.id.network_play_tv);
        // Agreeing clears the application-wide limit3g4g flag.
        assertFalse(((MyApplication) home.getApplication()).limit3g4g);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getParent(), "mListener")).onRefresh();
        // Row 1 is looked up again after the refresh because the list may have bound a new view
        // for it.
        final VideoPlayerView player = (VideoPlayerView) ((View) Home.row(list, 1)).findViewById(R.id.player);
        TestSupport.waitFor(() -> player.getVideoUrl() != null);
    }

    @Test
    public void aGuestIsAskedToLogInBeforeSearching() {
        MainFragmentActivitys home = Home.start();
        // The update offer is dismissed first so that Home.dialog below finds the login prompt.
        Home.click(Home.waitDialog(MyDialog.class), R.id.btn_exit_cancel);
        ((MyApplication) home.getApplication()).userExit();
        // After userExit the search button must ask for login instead of searching.
        Home.click(home, R.id.mian_topview_search);
        MyDialog ask = Home.dialog(MyDialog.class);
        assertEquals(home.getString(R.string.toast_no_login), Home.text(ask, R.id.message));
        Home.click(ask, R.id.btn_exit_ok);
        Home.started(home, LoginActivity.class.getName());
    }

    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        MainFragmentActivitys home = Home.start();
        // Accepting the offer starts the download.
        Home.click(Home.waitDialog(MyDialog.class), R.id.btn_exit_ok);
        // The installer is found by its intent action, not by a class name.
        Intent install = Home.started(home, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        String url = (String) ((Map<?, ?>) TestSupport.get("version/info", "{\"appName\":\"android_user\"}").get("data")).get("downloadUrl");
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\\A" delimiter reads the whole stream as one token, so the file the installer
            // gets must match the download URL byte for byte, read as UTF-8.
            assertEquals(in.useDelimiter("\\A").next(), new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        }
    }

    @Test
    public void aFailedDownloadOffersToTryAgain() {
        MainFragmentActivitys home = Home.start();
        Home.click(Home.waitDialog(MyDialog.class), R.id.btn_exit_cancel);
        // The test expects nothing to listen on port 1 of the loopback address, so this download
        // fails.
        DownLoadAPKUtil.getInstance(home).updateVersion("http://127.0.0.1:1/livevideo.apk", PathUtils.LiveVideo_path);
        // The update offer was dismissed above, so the MyDialog now showing is the retry prompt.
        TestSupport.waitFor(() -> Home.dialog(MyDialog.class) != null);
        MyDialog again = Home.dialog(MyDialog.class);
        assertTrue(Home.text(again, R.id.message).startsWith(home.getString(R.string.version_update_title)
                + home.getString(R.string.version_update_re_download_title)));
        // The confirm button is relabelled for downloading again.
        assertEquals(home.getString(R.string.version_update_re_download), Home.text(again, R.id.btn_exit_ok));
    }
}
