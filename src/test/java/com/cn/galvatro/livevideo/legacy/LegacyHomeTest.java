/*
 * Drives the home screen, MainFragmentActivity, against seeded backend data. It covers the replay
 * recycler, the live and trailer pages of the video-list pager, and the bottom tabs that hide and
 * show fragments. It also checks where each play, banner, more, avatar and top-bar tap leads.
 * Private helpers find the video-list fragment, a pager page's list and the replay recycler, each
 * waiting until rows have loaded, and read the replayId carried by a player intent. Every test
 * opens the home through Legacy.home(), and the @After hook closes it after each test.
 */
package com.cn.galvatro.livevideo.legacy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Gallery;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.AvActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.MessageActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivity;
import com.cn.galvatro.livevideo.activity.ReplayMoreActivity;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity1;
import com.cn.galvatro.livevideo.activity.SearchVideoActivity;
import com.cn.galvatro.livevideo.activity.StarInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The legacy home (3b): bottom tabs, the replay / live / trailer pages, and where a play tap leads (6).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void closeHome() {
        Legacy.closeHome();
    }

    /**
     * The video-list fragment hosts the pager; the tab test also uses it to check that switching
     * to the message tab hides it.
     */
    private static Fragment videoList(MainFragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_video_list);
    }

    /**
     * Returns the list on pager page page (1 holds lives and 2 trailers in these tests) only once
     * it shows at least one row, so callers can count or tap rows without racing the load.
     */
    private static Object list(MainFragmentActivity home, int page) {
        Fragment fragment = Legacy.page(videoList(home), R.id.video_list_viewpager, page);
        Object list = fragment.getView().findViewById(R.id.video_fragment_xlistView);
        Legacy.waitForRows(list, 1);
        return list;
    }

    /**
     * Waits until the adapter holds more than one item: the first item is the header, so a count
     * of one means no category has arrived yet.
     */
    private static RecyclerView replay(MainFragmentActivity home) {
        final RecyclerView replay = home.findViewById(R.id.frag_replay_recycler);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean met() {
                return replay.getAdapter().getItemCount() > 1;
            }
        });
        return replay;
    }

    /**
     * The player receives the video as a serializable VideoInfoModel under msg1; if that extra is
     * absent the cast yields null and reading replayId throws.
     */
    private static int replayId(Intent player) {
        return ((VideoInfoModel) player.getSerializableExtra("msg1")).replayId;
    }

    @Test
    public void homeLoadsThePagesAndSwitchesTabs() {
        // The reason field of the login reply is kept as the token, so the later check can show
        // the home replaced it.
        String loginToken = TestSupport.login().reason;
        MainFragmentActivity home = Legacy.home();
        // header + 5 categories with one replay each
        assertEquals(11, replay(home).getAdapter().getItemCount());
        assertTrue(Legacy.rows(list(home, 1)) >= 2);   // lives 101, 105
        assertTrue(Legacy.rows(list(home, 2)) >= 2);   // trailers 102, 107
        // the silent re-login took a fresh token
        assertNotEquals(loginToken, BuildConfig.apiToken);

        // The trailer top tab must move the pager to index 2, the page the trailer list sits on.
        home.findViewById(R.id.view_home_video_top_tab_prelive).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.video_list_viewpager)).getCurrentItem());
        // The hide and show take effect only after the main looper runs, so it is idled before any
        // isHidden check.
        home.findViewById(R.id.main_botton_tab_message).performClick();
        TestSupport.idleMain();
        assertTrue(videoList(home).isHidden());
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragment_circles).isHidden());
        // Moving on to the me tab must show the me fragment and hide circles again.
        home.findViewById(R.id.main_botton_tab_me).performClick();
        TestSupport.idleMain();
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragment_me).isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_circles).isHidden());
    }

    @Test
    public void bannerAndMoreOpenReplays() {
        MainFragmentActivity home = Legacy.home();
        // Position 0 of the replay recycler is the header. Its Gallery banner makes views through
        // its adapter, so the test builds item 0's view directly and taps its play icon.
        Gallery banner = ((View) Legacy.bound(replay(home), 0)).findViewById(R.id.frag_replay_head_gallery);
        banner.getAdapter().getView(0, null, banner).findViewById(R.id.video_item_iv_paly).performClick();
        assertEquals(106, replayId(Legacy.<Intent>next(home, ReplayVideoPlayActivity1.class)));   // most played

        ((View) Legacy.bound(replay(home), 1)).findViewById(R.id.i_replay_video_categorg_ll_more).performClick();
        // Position 1 is the first category row, and its more link must pass 5 as msg2. The same
        // intent is then used to build ReplayMoreActivity, following the tap.
        Intent intent = Legacy.next(home, ReplayMoreActivity.class);
        assertEquals(5, intent.getIntExtra("msg2", 0));
        ReplayMoreActivity more = Robolectric.buildActivity(ReplayMoreActivity.class, intent).setup().get();
        final RecyclerView grid = ((SwipeRefreshRecyclerView) more.findViewById(R.id.replay_more_refresh_recycler))
                .getRecyclerView();
        // The grid fills asynchronously. The test waits for any item, then asserts exactly 1, so
        // the more screen for 5 must list only replay 108.
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean met() {
                return grid.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, grid.getAdapter().getItemCount());
        ((View) Legacy.bound(grid, 0)).findViewById(R.id.video_item_iv_paly).performClick();
        assertEquals(108, replayId(Legacy.<Intent>next(more, ReplayVideoPlayActivity1.class)));
    }

    @Test
    public void playOpensThePlayerForTheVideosStateAndTheAvatarTheStar() {
        MainFragmentActivity home = Legacy.home();
        ((View) Legacy.bound(replay(home), 2)).findViewById(R.id.video_item_iv_paly).performClick();
        // Position 2 is the replay row under the first category; its play opens the replay player
        // with 108.
        assertEquals(108, replayId(Legacy.<Intent>next(home, ReplayVideoPlayActivity1.class)));

        ((View) Legacy.row(list(home, 2), 0)).findViewById(R.id.video_item_iv_paly).performClick();
        // The first trailer row opens PreLiveActivity rather than the replay player.
        Legacy.next(home, PreLiveActivity.class);

        // Legacy.avReady() and Legacy.onTop(home) are called before the live tap. The live row's
        // play then opens AvActivity, and its star avatar opens StarInfoActivity.
        Legacy.avReady();
        Legacy.onTop(home);
        // The row view is kept so that both its play icon and its avatar are tapped on the same
        // live item.
        View live = Legacy.row(list(home, 1), 0);
        live.findViewById(R.id.video_item_iv_paly).performClick();
        Legacy.next(home, AvActivity.class);
        live.findViewById(R.id.video_item_iv_star_head).performClick();
        Legacy.next(home, StarInfoActivity.class);
    }

    @Test
    public void topBarOpensSearchAndMessages() {
        MainFragmentActivity home = Legacy.home();
        // The search and message icons in the top bar each start their own screen, and each start
        // is checked right after its tap.
        home.findViewById(R.id.view_home_video_top_iv_search).performClick();
        Legacy.next(home, SearchVideoActivity.class);
        home.findViewById(R.id.view_home_video_top_iv_message).performClick();
        Legacy.next(home, MessageActivity.class);
    }
}
