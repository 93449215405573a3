/*
 * Robolectric tests of the home screen's "all" tab, a VideoRecyclerViewFragment list with a banner
 * header at row 0. Row i+1 shows entry i of the backend's replay/celebIndex list. Each test starts
 * the home screen through Home, reads the expected data straight from the backend with
 * TestSupport.get, waits for the list to fill and compares the views with that data. The tests
 * cover the banner and the inline player, pull to refresh and paging, the play and share buttons,
 * and following a star from the avatar card. Home.close runs after each test.
 */
package com.cn.galvatro.livevideo.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.livevideo.Diaolg.SharePopupWindow;
import com.cn.galvatro.livevideo.Diaolg.StarDialogs;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivityV4;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.AssetVideoItem;
import com.cn.galvatro.livevideo.fragment.VideoRecyclerViewFragment;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The "all" tab: hot banner, rows playing inline, paging, pull to refresh, row clicks. */
@RunWith(RobolectricTestRunner.class)
public class AllTabTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Home.close();
    }

    @Test
    public void listShowsBannerAndPlaysTheMostVisibleRow() {
        MainFragmentActivitys home = Home.start();
        Object list = Home.list(Home.tab(home, VideoRecyclerViewFragment.class), R.id.recycler_view);
        // The expected content read from the backend: "list" holds the row entries and "hot" the
        // banner entries.
        Map<?, ?> index = (Map<?, ?>) TestSupport.get("replay/celebIndex", "{\"userId\":1001}").get("data");
        List<?> rows = (List<?>) index.get("list");
        List<?> hot = (List<?>) index.get("hot");
        // Waits for one row per entry plus one for the banner header.
        Home.waitRows(list, rows.size() + 1);

        MyGallery banner = (MyGallery) ((View) Home.row(list, 0)).findViewById(R.id.frag_replay_head_gallery);
        int at = banner.getSelectedItemPosition();
        AssetVideoItem shown = (AssetVideoItem) banner.getAdapter().getItem(at);
        // The banner position wraps around the hot list, so position at maps to hot entry at %
        // hot.size(); with 3 hot entries and position 7, the expected entry is index 1.
        assertEquals(((Number) ((Map<?, ?>) hot.get(at % hot.size())).get("replayId")).intValue(), shown.getReplayId().intValue());

        Map<?, ?> first = (Map<?, ?>) rows.get(0);
        View row = Home.row(list, 1);
        assertEquals(first.get("replayName"), Home.text(row, R.id.title));
        final VideoPlayerView player = (VideoPlayerView) row.findViewById(R.id.player);
        // The player's URL is polled before the comparison, since the test waits for it to be set.
        TestSupport.waitFor(() -> player.getVideoUrl() != null);
        assertEquals(first.get("videoUrl"), player.getVideoUrl());
    }

    @Test
    public void refreshShowsNewVideosAndTheListEndLoadsTheNextPageAfterTheLastRow() {
        MainFragmentActivitys home = Home.start();
        RecyclerView list = Home.list(Home.tab(home, VideoRecyclerViewFragment.class), R.id.recycler_view);
        // Waits for at most 10 videos plus the header: with 25 videos that is 11 rows, with 4
        // videos it is 5.
        Home.waitRows(list, Math.min(10, videos()) + 1);
        // Two new entries are made so the refresh has something new to show; their ids are kept so
        // finally can end them.
        int[] made = {Home.live("refresh 1"), Home.live("refresh 2")};
        try {
            // The refresh listener is read from SwipeRefreshLayout's private mListener field and
            // called directly, in place of a pull gesture.
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            // The refreshed first page again fills 10 rows plus the header, and the latest new
            // entry, "refresh 2", must be the first video row.
            Home.waitRows(list, 11);
            assertEquals("refresh 2", Home.text(Home.row(list, 1), R.id.title));
            // The refresh indicator must be off once the reload is done.
            assertFalse(swipe.isRefreshing());

            list.smoothScrollToPosition(10);
            // Advances the main looper by two seconds so the smooth scroll runs to the end of the
            // list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Reaching row 10 must load the next page; with 25 videos the list grows to 21 rows.
            Home.waitRows(list, Math.min(20, videos()) + 1);
        } finally {
            // Ends the created entries even when an assertion fails, so they do not stay in the
            // backend for later tests.
            for (int id : made) {
                Home.endLive(id);
            }
        }
    }

    @Test
    public void rowPlayOpensTheReplayAndShareOffersTheVideo() {
        MainFragmentActivitys home = Home.start();
        RecyclerView list = Home.list(Home.tab(home, VideoRecyclerViewFragment.class), R.id.recycler_view);
        List<?> rows = (List<?>) ((Map<?, ?>) TestSupport.get("replay/celebIndex", "{\"userId\":1001}").get("data")).get("list");
        Home.waitRows(list, rows.size() + 1);
        int i = 0;
        // Finds the first entry with liveState 3; the loop has no bound, so a list without such an
        // entry throws IndexOutOfBoundsException.
        while (Home.id(rows.get(i), "liveState") != 3) {
            i++;
        }
        // The +1 skips the banner header row.
        View row = Home.row(list, i + 1);

        row.findViewById(R.id.ic_play_video_iv).performClick();
        Intent open = Home.started(home, ReplayVideoPlayActivityV4.class.getName());
        // The replay screen gets the row's video as a VideoInfoModel under the extra "msg1", and
        // its replayId must match the row's.
        assertEquals(Home.id(rows.get(i), "replayId"), ((VideoInfoModel) open.getSerializableExtra("msg1")).replayId.intValue());

        row.findViewById(R.id.ic_share_iv).performClick();
        TestSupport.waitFor(() -> Home.popup() instanceof SharePopupWindow);
        SharePopupWindow share = (SharePopupWindow) Home.popup();
        // The share popup's model must carry the row's replayName as its title.
        assertEquals(((Map<?, ?>) rows.get(i)).get("replayName"), share.getmModel().title);
    }

    @Test
    public void avatarOpensTheStarCardWhichFollowsAndUnfollows() {
        MainFragmentActivitys home = Home.start();
        RecyclerView list = Home.list(Home.tab(home, VideoRecyclerViewFragment.class), R.id.recycler_view);
        List<?> rows = (List<?>) ((Map<?, ?>) TestSupport.get("replay/celebIndex", "{\"userId\":1001}").get("data")).get("list");
        Home.waitRows(list, rows.size() + 1);
        int i = 0;
        // Picks the first row whose star has iconId 1004, the same iconId that following()
        // queries.
        while (Home.id(rows.get(i), "iconId") != 1004) {
            i++;
        }
        View avatar = ((View) Home.row(list, i + 1)).findViewById(R.id.ic_icom_fiv);
        // Two rounds flip the follow state and then flip it back, so the account ends as it began,
        // whichever state it started in.
        for (int click = 0; click < 2; click++) {
            boolean before = following();
            avatar.performClick();
            StarDialogs card = Home.waitDialog(StarDialogs.class);
            assertEquals(((Map<?, ?>) rows.get(i)).get("iconName"), Home.text(card, R.id.ds_name_tv));
            // The card's button shows the current state: fened when the account already follows
            // the star, fen otherwise.
            assertEquals(home.getString(before ? R.string.fened : R.string.fen), Home.text(card, R.id.ds_fan_tv));
            Home.click(card, R.id.ds_fan_tv);
            String done = home.getString(before ? R.string.http_result_cancel_fan : R.string.http_result_fan);
            // The toast is polled, then the backend state must be the opposite of before.
            TestSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(!before, following());
        }
    }

    private static boolean following() {
        // Returns true when the backend's fan/state data, read as text, starts with "1".
        return TestSupport.get("fan/state", "{\"userId\":1001,\"iconId\":1004}").get("data").toString().startsWith("1");
    }

    private static int videos() {
        // Counts all videos by requesting a single page of up to 100.
        return ((List<?>) TestSupport.get("replay/celeb", "{\"pageSize\":100}").get("data")).size();
    }
}
