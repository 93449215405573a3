/*
 * Tests the followed-stars list and the WebView star page. The first test follows 1002 through the
 * backend and opens StarListActivity. It checks that a row opens that star's page with its id in
 * msg1 and that the follow button unfollows the star, then follows it again. The second test
 * builds StarInfoActivity for 1002 from the home and checks the URL the WebView loaded. It then
 * calls the page's JavaScript bridge to share, to play a trailer and a live video, and to go back.
 */
package com.cn.galvatro.livevideo.legacy;

import android.content.Intent;
import android.view.View;

import com.cn.galvatro.library.view.XListView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.AvActivity;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.PreLiveActivity;
import com.cn.galvatro.livevideo.activity.StarInfoActivity;
import com.cn.galvatro.livevideo.activity.StarListActivity;
import com.cn.galvatro.livevideo.model.StarModel;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The legacy star screens (5): the followed-stars list with its unfollow, and the WebView star page.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyStarsTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void closeHome() {
        Legacy.closeHome();
    }

    /**
     * Base of the star page URL, taken from the galvatro.host system property; if the property is
     * unset, the concatenation starts with "null".
     */
    private static final String WAP = System.getProperty("galvatro.host") + "/wap/";

    @Test
    public void followedStarsOpenAStarAndUnfollow() {
        TestSupport.login();
        // Following 1002 first ensures the list has at least one row.
        assertEquals(true, TestSupport.send("POST", "fan/icon", "{\"userId\":1001,\"iconId\":1002}").get("state"));
        StarListActivity screen = Robolectric.buildActivity(StarListActivity.class).setup().get();
        XListView list = screen.findViewById(R.id.star_xlv);
        Legacy.waitForRows(list, 1);
        int followed = Legacy.rows(list);
        // The star id is read from adapter item 1, the item behind row 0.
        int star = ((StarModel) list.getAdapter().getItem(1)).getUserId();

        ((View) Legacy.row(list, 0)).findViewById(R.id.star_item_rly).performClick();
        assertEquals(star, Legacy.<Intent>next(screen, StarInfoActivity.class).getIntExtra("msg1", 0));

        ((View) Legacy.row(list, 0)).findViewById(R.id.star_item_fen_tv).performClick();
        TestSupport.waitForToast("已取消粉");
        // Unfollowing removes the row, so the count drops by one, and the backend reports state
        // "0" for that star.
        assertEquals(followed - 1, Legacy.rows(list));
        assertEquals("0", Legacy.fanState(star));
        // Following again restores the follow, so the backend's data matches where the test began.
        assertEquals(true, TestSupport.send("POST", "fan/icon", "{\"userId\":1001,\"iconId\":" + star + "}").get("state"));
    }

    @Test
    public void starPageSharesAndPlaysTheStarsVideos() {
        MainFragmentActivity home = Legacy.home();
        Legacy.avReady();
        StarInfoActivity page = Robolectric.buildActivity(StarInfoActivity.class,
                new Intent(home, StarInfoActivity.class).putExtra("msg1", 1002)).setup().get();
        // The star page is put on top so its starts can be checked with Legacy.next.
        Legacy.onTop(page);
        Object web = page.findViewById(R.id.star_info_webview);
        String url = Legacy.lastUrl(web);
        // The URL must carry star 1002, user 1001 and a ticket; passing url as the message prints
        // the actual value on failure.
        assertTrue(url, url.startsWith(WAP + "icon/1002?userId=1001&ticket="));

        Legacy.js(web, "share", "icon", "1002");
        Legacy.shareToWeChat();

        // 102 is a trailer and 101 a live in the seed, so play opens PreLiveActivity and then
        // AvActivity.
        Legacy.js(web, "play", "102");
        Legacy.next(page, PreLiveActivity.class);
        Legacy.js(web, "play", "101");
        Legacy.next(page, AvActivity.class);

        // The back call is handled on the main looper, so the looper is idled before checking that
        // the page is finishing.
        Legacy.js(web, "back");
        TestSupport.idleMain();
        assertTrue(page.isFinishing());
    }
}
