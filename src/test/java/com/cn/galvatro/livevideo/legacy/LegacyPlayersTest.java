/*
 * Checks the follow and collect toggles on the trailer page and the live page against the backend.
 * Each test reaches its page by tapping play on the matching row of the home's pager, then builds
 * that activity from the started intent. The starting state is read from the backend rather than
 * assumed. Each test taps twice, so the state ends where it began. After each tap it waits for the
 * toast, then compares the button text and the backend state.
 */
package com.cn.galvatro.livevideo.legacy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.AvActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivity;
import com.cn.galvatro.livevideo.model.LiveVideoModel;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * Follow and collect from the legacy players (5): the page starts from the user's own state and toggles it with
 * v3 /fan and /collection.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyPlayersTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void closeHome() {
        Legacy.closeHome();
    }

    /**
     * Counts the entries in user 1001's collection list whose replayId equals the argument, so 1
     * means collected and 0 means not. Only the first 50 entries are fetched.
     */
    private static int collected(int replayId) {
        int n = 0;
        for (Object item : (Iterable<?>) TestSupport.get("collection/list", "{\"userId\":1001,\"pageSize\":50}").get("data")) {
            // replayId comes back as a JSON Number, so intValue() compares it whatever numeric
            // type the parser chose.
            n += ((Number) ((Map<?, ?>) item).get("replayId")).intValue() == replayId ? 1 : 0;
        }
        return n;
    }

    /** Taps play on the row of the home's page that shows this video. */
    private static Intent play(MainFragmentActivity home, int page, int replayId, Class<?> player) {
        Fragment fragment = Legacy.page(home.getSupportFragmentManager().findFragmentById(R.id.fragment_video_list),
                R.id.video_list_viewpager, page);
        ListView list = fragment.getView().findViewById(R.id.video_fragment_xlistView);
        Legacy.waitForRows(list, 1);
        // Row i is read from adapter item i + 1, because position 0 of the adapter is not a row.
        // Every row whose replayId matches is clicked.
        for (int i = 0; i < Legacy.rows(list); i++) {
            if (((LiveVideoModel) list.getAdapter().getItem(i + 1)).replayId == replayId) {
                ((View) Legacy.row(list, i)).findViewById(R.id.video_item_iv_paly).performClick();
            }
        }
        // The started intent is returned so the caller can build the player activity from it.
        return Legacy.next(home, player);
    }

    @Test
    public void trailerPageShowsAndTogglesTheCollection() {
        MainFragmentActivity home = Legacy.home();
        // The intent from the home's tap is used to build a real PreLiveActivity, so its views can
        // be inspected.
        ActivityController<PreLiveActivity> controller = Robolectric.buildActivity(PreLiveActivity.class,
                play(home, 2, 102, PreLiveActivity.class)).setup();
        PreLiveActivity page = controller.get();
        View collect = page.findViewById(R.id.video_detail_txt_tab_grab);
        // the seed has 1001 following 1002 and 102 collected
        assertEquals("1".equals(Legacy.fanState(1002)) ? "已粉" : "+粉",
                ((TextView) page.findViewById(R.id.av_fen_tv)).getText().toString());
        // Reading the start state from the backend lets the test pass whether or not 102 is
        // collected at the outset.
        boolean collected = collected(102) == 1;
        assertEquals(collected, ((TextView) collect.findViewById(R.id.view_video_detail_txt_type)).getText().toString()
                .startsWith("已收藏"));

        // The first tap flips the state: if 102 was collected it expects 已取消收藏 and a count of 0,
        // otherwise 收藏成功 and 1. The second tap flips it back.
        collect.performClick();
        TestSupport.waitForToast(collected ? "已取消收藏" : "收藏成功");
        assertEquals(collected ? 0 : 1, collected(102));
        collect.performClick();
        TestSupport.waitForToast(collected ? "收藏成功" : "已取消收藏");
        assertEquals(collected ? 1 : 0, collected(102));
        // The page is paused, stopped and destroyed before the @After hook closes the home.
        controller.pause().stop().destroy();
    }

    @Test
    public void livePageTogglesTheFollow() {
        MainFragmentActivity home = Legacy.home();
        // As in the home tests, avReady and onTop are called before the live row is played.
        Legacy.avReady();
        Legacy.onTop(home);
        ActivityController<AvActivity> controller = Robolectric.buildActivity(AvActivity.class,
                play(home, 1, 101, AvActivity.class)).setup();
        AvActivity page = controller.get();
        TextView fan = page.findViewById(R.id.av_fen_tv);
        boolean follows = "1".equals(Legacy.fanState(1002));   // the seed has 1001 following 1002
        assertEquals(follows ? "已粉" : "+粉", fan.getText().toString());

        // Example: if 1001 follows 1002, the first tap shows 已取消粉, the label turns to +粉 and
        // fanState reads "0"; the second tap brings "1" back.
        TestSupport.tap(page, R.id.av_fen_fl);
        TestSupport.waitForToast(follows ? "已取消粉" : "粉成功");
        assertEquals(follows ? "+粉" : "已粉", fan.getText().toString());
        assertEquals(follows ? "0" : "1", Legacy.fanState(1002));
        TestSupport.tap(page, R.id.av_fen_fl);
        TestSupport.waitForToast(follows ? "粉成功" : "已取消粉");
        assertEquals(follows ? "1" : "0", Legacy.fanState(1002));
        controller.pause().stop().destroy();
    }
}
