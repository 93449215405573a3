/*
 * Drives the communication tab of the home screen against the backend. Two lives are started so
 * the list has fresh rows, the home is opened, and the test waits for a first page of ten rows
 * before scrolling to the last of them so the tab asks for more. Row eleven is checked against the
 * backend's own listing, and its avatar must open a star dialog whose name and follow label match
 * fan/state. A finally block ends the lives, and the After method destroys the home.
 */
package com.cn.galvatro.livevideo.home;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;
import com.cn.galvatro.livevideo.fragment.CommunicationFragment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "communication" tab: its list with paging after the last row, and the star card from a row's avatar. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationTabTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        // Without this the home's fragments stay on the global EventBus and reach the next test.
        Home.close();
    }

    @Test
    public void listPagesAfterTheLastRowAndTheAvatarOpensTheStarCard() {
        TestSupport.backend();
        // Home.live posts a live for user 1004 and returns its replayId; the ids are kept so the
        // finally block can end both even after a failed assertion.
        int[] made = {Home.live("talk 1"), Home.live("talk 2")};
        try {
            MainFragmentActivitys home = Home.start();
            CommunicationFragment tab = Home.tab(home, CommunicationFragment.class);
            RecyclerView list = ((SwipeRefreshRecyclerView) Home.list(tab, R.id.communication_csrr)).getRecyclerView();
            // A page size of 100 makes one reply cover both pages the tab shows, so row 10 can be
            // compared however far the tab has loaded.
            List<?> rows = (List<?>) TestSupport.get("replay/communication", "{\"userId\":1001,\"pageSize\":100}").get("data");
            Home.waitRows(list, 10);
            assertEquals(View.GONE, tab.getView().findViewById(R.id.communication_iv).getVisibility());

            // Position 9 is the last row of the first page; two seconds of main-looper time let
            // the scroll finish and the next page arrive. With 14 backend rows the wait is for 14;
            // with 40 it stops at 20.
            list.smoothScrollToPosition(9);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Home.waitRows(list, Math.min(20, rows.size()));
            // Index 10 is the eleventh row, the first of the second page, so the backend must hold
            // at least eleven rows.
            Map<?, ?> eleventh = (Map<?, ?>) rows.get(10);
            View row = Home.row(list, 10);
            assertEquals(eleventh.get("replayName"), Home.text(row, R.id.ic_title_tv));

            row.findViewById(R.id.ic_icom_fiv).performClick();
            StarDialog card = Home.waitDialog(StarDialog.class);
            assertEquals(eleventh.get("iconName"), Home.text(card, R.id.ds_name_tv));
            String state = TestSupport.get("fan/state", "{\"userId\":1001,\"iconId\":" + Home.id(eleventh, "iconId") + "}").get("data").toString();
            // A fan/state reply starting with "1" expects the fened label, any other reply the fen
            // label.
            assertEquals(home.getString(state.startsWith("1") ? R.string.fened : R.string.fen), Home.text(card, R.id.ds_fan_tv));
        } finally {
            for (int id : made) {
                Home.endLive(id);
            }
        }
    }
}
