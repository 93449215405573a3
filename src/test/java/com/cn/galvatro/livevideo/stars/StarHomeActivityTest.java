/*
 * Opens the star home page with a star id in the "msg1" extra and checks what it loads from
 * user/icon: a header row followed by the star's videos. The header's fan button toggles the
 * follow through the backend, and the test compares the count before and after. The share button
 * must open a popup and raise the backend's share count. A page opened with no id shows the
 * server's refusal as a toast and keeps an empty but attached adapter. Each test reads the
 * backend's state first, so the expected results follow from the state it finds.
 */
package com.cn.galvatro.livevideo.stars;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The star home page: header and replays from user/icon, follow/unfollow through fan/icon, star share.
 */
@RunWith(RobolectricTestRunner.class)
public class StarHomeActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @Before
    public void logIn() {
        TestSupport.login();
    }

    /**
     * The RecyclerView sits inside the SwipeRefreshRecyclerView and is reached through
     * getRecyclerView().
     */
    static RecyclerView list(StarHomeActivity activity) {
        return ((SwipeRefreshRecyclerView) activity.findViewById(R.id.ash_csrr)).getRecyclerView();
    }

    /**
     * A null starId leaves the "msg1" extra out entirely; the unknown-star test relies on that.
     */
    static StarHomeActivity open(Integer starId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHomeActivity.class);
        if (starId != null) {
            intent.putExtra("msg1", starId);
        }
        return Robolectric.buildActivity(StarHomeActivity.class, intent).setup().get();
    }

    /**
     * Reads the star's record as user 1001 sees it: data.icon in the reply.
     */
    private static Map<?, ?> icon(int starId) {
        return (Map<?, ?>) ((Map<?, ?>) TestSupport.get("user/icon", "{\"userId\":1001,\"iconId\":" + starId + "}").get("data")).get("icon");
    }

    @Test
    public void showsStarAndFollowsOrUnfollows() {
        // True if user 1001 already follows star 1004, which decides the expected toast and
        // counts.
        boolean fan = ((Number) icon(1004).get("fanState")).intValue() == 1;
        RecyclerView list = Stars.rows(list(open(1004)), 4);
        // header + the star's three videos; the video rows bind their avatar as a CircleImageView
        assertEquals(4, list.getAdapter().getItemCount());
        View header = Stars.row(list, 0);
        assertEquals("Mia", ((TextView) header.findViewById(R.id.ish_name_tv)).getText().toString());
        // Row 1 is the first video, and it carries the star's name as well.
        assertEquals("Mia", ((TextView) Stars.row(list, 1).findViewById(R.id.ic_name_tv)).getText().toString());

        // The header shows the fan count as plain digits, so it parses as an int.
        int fans = Integer.parseInt(((TextView) header.findViewById(R.id.ish_fen_count_tv)).getText().toString());
        String toast = Stars.clickForToast(header.findViewById(R.id.ish_fen_count_rly));
        assertEquals(RuntimeEnvironment.getApplication().getString(fan ? R.string.http_result_cancel_fan : R.string.http_result_fan), toast);
        assertEquals(fan ? 0 : 1, ((Number) icon(1004).get("fanState")).intValue());
        // Lays the list out again so the header is rebound with the updated count.
        TestSupport.layout(list, 480, 6000);
        // For example, 10 fans and not yet a fan gives "11"; already a fan gives "9".
        assertEquals(String.valueOf(fan ? fans - 1 : fans + 1),
                ((TextView) Stars.row(list, 0).findViewById(R.id.ish_fen_count_tv)).getText().toString());
    }

    @Test
    public void sharesStar() {
        // Star 1003 has at least one video, since the list is awaited for two rows: header plus
        // one.
        int shares = ((Number) icon(1003).get("shareCount")).intValue();
        RecyclerView list = Stars.rows(list(open(1003)), 2);
        Stars.click(Stars.row(list, 0).findViewById(R.id.ish_share_count_rly));
        // The share popup appears only after a later step, so the test polls for it instead of
        // checking right after the tap.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The backend counts the share, so its shareCount goes up by exactly one.
        assertEquals(shares + 1, ((Number) icon(1003).get("shareCount")).intValue());
    }

    @Test
    public void unknownStarShowsServerReason() {
        StarHomeActivity activity = open(null);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The toast text is the server's reason, not a string from the app's resources.
        assertEquals("明星不存在", ShadowToast.getTextOfLatestToast());
        assertNotNull(list(activity).getAdapter());
        // The adapter is set but empty, so the list shows no rows rather than being left without
        // an adapter.
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
