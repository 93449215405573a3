/*
 * Shows the star search popup over a bare activity after logging in, then drives it the way a user
 * would: type a name, tap search, and use the result row. The popup and its host are built fresh
 * for each test in the setup method. The popup's callback copies its arguments into `reported`, so
 * the test can compare them with the backend's own record. The fan state for user 1001 and star
 * 1004 is read before the toggle, so the expected toast and the new state hold whichever state the
 * backend starts in.
 */
package com.cn.galvatro.livevideo.stars;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.galvatro.livevideo.Diaolg.SearchStarPopWindow;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The star search popup (icon/list): follow or unfollow a found star, open its home page.
 * Nothing in the app constructs the popup, so the test shows it over a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchStarPopWindowTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    private Activity host;
    private SearchStarPopWindow pop;
    /**
     * Holds the popup's last fan callback as {iconId, fanState, fanCount}; it stays null until the
     * popup reports a follow change.
     */
    private Integer[] reported;

    @Before
    public void show() {
        TestSupport.login();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        pop = new SearchStarPopWindow(host, new SearchStarPopWindow.StarFanStateCallBack() {
            @Override public void fanState(Integer iconId, Integer fanState, Integer fanCount) {
                reported = new Integer[]{iconId, fanState, fanCount};
            }
        });
        // The popup is anchored to the activity's decor view, so it needs the activity set up
        // first.
        pop.showPop((ViewGroup) host.getWindow().getDecorView());
    }

    private View view(int id) {
        return pop.getContentView().findViewById(id);
    }

    @Test
    public void findsStarFollowsAndOpensHome() {
        // Read before tapping: with fanState 1 the tap must unfollow, show the cancel toast and
        // leave 0; with 0 it follows and leaves 1.
        Map<?, ?> before = (Map<?, ?>) ((Map<?, ?>) TestSupport.get("user/icon", "{\"userId\":1001,\"iconId\":1004}").get("data")).get("icon");
        int fan = ((Number) before.get("fanState")).intValue();
        ((EditText) view(R.id.search_video_cledit_content)).setText("mia");
        Stars.click(view(R.id.search_video_iv_search));
        // Waits for at least one row, then lays the list out so row 0 has a bound view holder.
        RecyclerView list = Stars.rows((RecyclerView) view(R.id.search_star_load_recycler_info), 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mia>", ((TextView) Stars.row(list, 0).findViewById(R.id.star_item_name_tv)).getText().toString());

        String toast = Stars.clickForToast(Stars.row(list, 0).findViewById(R.id.star_item_icon_rly));
        assertEquals(host.getString(fan == 1 ? R.string.http_result_cancel_fan : R.string.http_result_fan), toast);
        Map<?, ?> after = (Map<?, ?>) ((Map<?, ?>) TestSupport.get("user/icon", "{\"userId\":1001,\"iconId\":1004}").get("data")).get("icon");
        // 1 - fan flips the state both ways: 1 becomes 0 and 0 becomes 1.
        assertEquals(1 - fan, ((Number) after.get("fanState")).intValue());
        assertEquals(Integer.valueOf(1004), reported[0]);
        assertEquals(Integer.valueOf(1 - fan), reported[1]);
        // The count passed to the callback must equal the backend's fanedCount after the toggle,
        // not before it.
        assertEquals(((Number) after.get("fanedCount")).intValue(), reported[2].intValue());

        Stars.click(Stars.row(list, 0).findViewById(R.id.star_item_name_tv));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(StarHomeActivity.class.getName(), next.getComponent().getClassName());
        // The star home page receives the star id as the "msg1" int extra.
        assertEquals(1004, next.getIntExtra("msg1", 0));
    }

    @Test
    public void blankSearchAsksForAName() {
        // No text is typed, so the search runs on an empty field.
        Stars.click(view(R.id.search_video_iv_search));
        assertEquals(host.getString(R.string.search_star_hint), ShadowToast.getTextOfLatestToast());
        // The adapter exists even when nothing was searched; it just has no rows.
        assertEquals(0, ((RecyclerView) view(R.id.search_star_load_recycler_info)).getAdapter().getItemCount());
    }
}
