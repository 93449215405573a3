/*
 * Robolectric test of the home screen's channel tab. The arrow inside the channel tab's header
 * item must open a ChannelSpeciesPW category popup only while that tab is selected. Picking a
 * category closes the popup, stores the choice in ChannelSpeciesSP and reloads the list. channel()
 * reads the expected entries for a categoryId from the backend's replay/channelIndex, so the first
 * video row can be compared with the first entry.
 */
package com.cn.galvatro.livevideo.home;

import android.view.View;
import android.widget.PopupWindow;

import com.cn.galvatro.livevideo.Diaolg.ChannelSpeciesPW;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.fragment.ChannelFragments;
import com.cn.galvatro.livevideo.sp.ChannelSpeciesSP;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The "channel" tab: the category popup behind the tab's arrow, kept choice, reload by category. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTabTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Home.close();
    }

    @Test
    public void arrowOnTheChannelTabPicksACategoryAndTheListReloads() {
        MainFragmentActivitys home = Home.start();
        Object list = Home.list(Home.tab(home, ChannelFragments.class), R.id.recycler_view);
        // Before any choice the list matches categoryId 2; the wait is for one more row than there
        // are entries, because row 1 holds the first entry.
        Home.waitRows(list, channel(2).size() + 1);
        View arrow = home.findViewById(R.id.main_channel_mtiv).findViewById(R.id.main_down_iv);
        arrow.performClick();
        TestSupport.idleMain();
        // The arrow was pressed before the channel tab was selected, so no popup may be showing.
        assertNull("the arrow works only on the channel tab", Home.popup());

        Home.click(home, R.id.main_channel_mtiv);
        arrow.performClick();
        TestSupport.idleMain();
        PopupWindow categories = Home.popup();
        assertTrue(categories instanceof ChannelSpeciesPW);
        Home.click(categories.getContentView(), R.id.pc_food_lly);
        assertFalse(categories.isShowing());
        // The food choice is stored as species 4, while the expected list is read with categoryId
        // 6.
        assertEquals(4, new ChannelSpeciesSP(home).getSpecies());
        List<?> food = channel(6);
        Home.waitRows(list, food.size() + 1);
        assertEquals(((Map<?, ?>) food.get(0)).get("replayName"), Home.text(Home.row(list, 1), R.id.title));

        arrow.performClick();
        TestSupport.idleMain();
        // The arrow is pressed again to open a new popup, and this time the sport entry is picked;
        // the expected list is read with categoryId 11.
        Home.click(((PopupWindow) Home.popup()).getContentView(), R.id.pc_sport_lly);
        List<?> sport = channel(11);
        Home.waitRows(list, sport.size() + 1);
        assertEquals(((Map<?, ?>) sport.get(0)).get("replayName"), Home.text(Home.row(list, 1), R.id.title));
    }

    private static List<?> channel(int categoryId) {
        // Reads the "list" field of the backend's channel index for userId 1001 and the given
        // category.
        Map<?, ?> index = (Map<?, ?>) TestSupport.get("replay/channelIndex",
                "{\"userId\":1001,\"categoryId\":" + categoryId + "}").get("data");
        return (List<?>) index.get("list");
    }
}
