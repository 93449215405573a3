/*
 * Opens the home's right drawer and checks it against the backend. The drawer must list as many
 * stars as fan/userFan returns, and its header must show the count and the signed-in nickname.
 * Clicks on the first row, the icon, collections, notices and settings must each start the
 * expected screen, with the extras given. Each start is found through Home.started, and the After
 * method destroys the home.
 */
package com.cn.galvatro.livevideo.home;

import android.content.Intent;
import android.view.View;

import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.activity.MeActivity;
import com.cn.galvatro.livevideo.activity.MessageActivity;
import com.cn.galvatro.livevideo.activity.SetActivity;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The right drawer: followed stars loaded on open, and the rows that lead on. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Home.close();
    }

    @Test
    public void openingListsFollowedStarsAndRowsOpenTheirScreens() {
        MainFragmentActivitys home = Home.start();
        Home.click(home, R.id.mian_topview_me);
        // Thirty frames of 20 ms give the drawer's opening animation 600 ms of main-looper time
        // before its views are read.
        Home.frames(home, 30);
        View menu = home.findViewById(R.id.main_right_menu);
        // With a pageSize of 10, the list and the count below come from the same reply the drawer
        // is expected to match.
        Map<?, ?> fans = TestSupport.get("fan/userFan", "{\"userId\":1001,\"pageSize\":10}");
        List<?> stars = (List<?>) fans.get("data");
        Object list = ((SwipeRefreshRecyclerView) menu.findViewById(R.id.menu_csrr)).getRecyclerView();
        // The wait is for an exact count: 3 followed stars means exactly 3 rows.
        Home.waitRows(list, stars.size());
        // A count of 3 gives the label string followed by "(3)".
        assertEquals(home.getString(R.string.the_star_of_the_powder) + "(" + Home.id(fans, "count") + ")",
                Home.text(menu, R.id.menu_star_tv));
        assertEquals(TestSupport.login().nickName, Home.text(menu, R.id.menu_star_name_tv));

        ((View) Home.row(list, 0)).performClick();
        Intent star = opened(home, StarHomeActivity.class);
        // The star screen gets the followed star's userId as msg1.
        assertEquals(Home.id(stars.get(0), "userId"), star.getIntExtra("msg1", 0));
        Home.click(menu, R.id.menu_icon_iv);
        // A default of -1 makes a missing msg1 fail instead of passing as 0; the icon sends 0,
        // collections send 1.
        assertEquals(0, opened(home, MeActivity.class).getIntExtra("msg1", -1));
        Home.click(menu, R.id.menu_collection_view_rly);
        assertEquals(1, opened(home, MeActivity.class).getIntExtra("msg1", -1));
        Home.click(menu, R.id.menu_notice_rly);
        opened(home, MessageActivity.class);
        Home.click(menu, R.id.menu_set_iv);
        opened(home, SetActivity.class);
    }

    /**
     * Home.started passes over other starts, such as the permission request, until this class's
     * start appears.
     */
    private static Intent opened(MainFragmentActivitys home, Class<?> screen) {
        return Home.started(home, screen.getName());
    }
}
