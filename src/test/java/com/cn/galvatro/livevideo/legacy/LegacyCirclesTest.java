/*
 * Drives the legacy home's circles tab, whose three pager pages are WebViews loading pages under
 * the WAP root. Legacy.js stands in for the page's script calling the "Galvatro" bridge. Each test
 * checks which URL a page loads and when, that share calls end in a WeChat share, and that open,
 * play and toIndex start or return to the right screens. Started screens are built from their
 * intents to check the ticketed URLs they load, and the After method destroys the home.
 */
package com.cn.galvatro.livevideo.legacy;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.activity.MyActActivity;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivity1;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The circles tab (3b): the ranking, community and activity pages and what their "Galvatro" bridge does,
 * and the activity page of MyActActivity (11).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCirclesTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void closeHome() {
        Legacy.closeHome();
    }

    /**
     * The host comes from the galvatro.host system property; every expected URL starts with it.
     */
    private static final String WAP = System.getProperty("galvatro.host") + "/wap/";

    /**
     * The main looper is idled first so pending fragment work is done; the page fragment comes
     * from the pager adapter's getItem.
     */
    private static Object webView(MainFragmentActivity home, int page) {
        TestSupport.idleMain();
        Fragment circles = home.getSupportFragmentManager().findFragmentById(R.id.fragment_circles);
        Fragment fragment = Legacy.page(circles, R.id.circles_viewpager, page);
        return fragment.getView().findViewById(R.id.frag_circles_webview);
    }

    @Test
    public void rankingSharesAStarPlaysAndOpensItsPage() {
        MainFragmentActivity home = Legacy.home();
        home.findViewById(R.id.main_botton_tab_message).performClick();
        Object ranking = webView(home, 0);
        // The ranking page loads as soon as the tab opens, with a timestamp after the fixed query.
        assertTrue(Legacy.lastUrl(ranking).startsWith(WAP + "api/circle/icon?platform=h5&language=zh-cn&timestamp="));

        Legacy.js(ranking, "share", "icon", "1002");
        Legacy.shareToWeChat();

        Legacy.js(ranking, "play", "108");
        Legacy.next(home, ReplayVideoPlayActivity1.class);

        // Opening an icon starts the star screen with msg2 set to 2.
        Legacy.js(ranking, "open", "icon", WAP + "icon/1003");
        Intent star = Legacy.next(home, StarInfoActivity.class);
        assertEquals(2, star.getIntExtra("msg2", 0));
        StarInfoActivity page = Robolectric.buildActivity(StarInfoActivity.class, star).setup().get();
        String url = Legacy.lastUrl(page.findViewById(R.id.star_info_webview));
        // The star screen adds a ticket to the URL, and the user and platform at the end.
        assertTrue(url, url.startsWith(WAP + "icon/1003?ticket=") && url.endsWith("&userId=1001&platform=android_user"));
    }

    @Test
    public void communityLoadsOnItsTabAndOpensATalk() {
        MainFragmentActivity home = Legacy.home();
        home.findViewById(R.id.main_botton_tab_message).performClick();
        Object community = webView(home, 1);
        // The community page loads nothing until its own top tab is clicked.
        assertNull(Legacy.lastUrl(community));
        home.findViewById(R.id.fragment_circles).findViewById(R.id.view_video_list_top_tab_now).performClick();
        assertTrue(Legacy.lastUrl(community).startsWith(WAP + "api/circle/talk?platform=h5"));

        // Legacy.back adds two history entries, calls the bridge's back and expects exactly one
        // goBack.
        Legacy.back(community);

        Legacy.js(community, "open", "talk", WAP + "circle/talk/301");
        // A talk's URL is passed on as msg3.
        assertEquals(WAP + "circle/talk/301", Legacy.<Intent>next(home, StarInfoActivity.class).getStringExtra("msg3"));
    }

    @Test
    public void activityPageSharesAndOpensTheDetail() {
        MainFragmentActivity home = Legacy.home();
        home.findViewById(R.id.main_botton_tab_message).performClick();
        Object activities = webView(home, 2);
        home.findViewById(R.id.fragment_circles).findViewById(R.id.view_video_list_top_tab_future).performClick();
        assertTrue(Legacy.lastUrl(activities).startsWith(WAP + "api/circle/activity?platform=h5"));

        Legacy.back(activities);

        Legacy.js(activities, "share", "activity", "1");
        Legacy.shareToWeChat();

        Legacy.js(activities, "open", "activity", WAP + "activity/1");
        Intent detail = Legacy.next(home, MyActActivity.class);
        // The activity detail opens MyActActivity with msg1 set to 3.
        assertEquals(3, detail.getIntExtra("msg1", 0));
        MyActActivity page = Robolectric.buildActivity(MyActActivity.class, detail).setup().get();
        assertTrue(Legacy.lastUrl(page.findViewById(R.id.my_wb)).startsWith(WAP + "activity/1?ticket="));
    }

    @Test
    public void myActivitiesGoBackToTheVideoTab() {
        MainFragmentActivity home = Legacy.home();
        home.findViewById(R.id.main_botton_tab_me).performClick();
        TestSupport.tap(home, R.id.fg_me_act_lly);
        MyActActivity mine = Robolectric.buildActivity(MyActActivity.class, Legacy.<Intent>next(home, MyActActivity.class))
                .setup().get();
        Object web = mine.findViewById(R.id.my_wb);
        assertTrue(Legacy.lastUrl(web).startsWith(WAP + "user/activity?ticket="));

        Legacy.js(web, "share", "activity", "2");
        Legacy.shareToWeChat();

        // toIndex must finish this screen and leave the video list fragment showing on the home.
        Legacy.js(web, "toIndex");
        TestSupport.idleMain();
        assertTrue(mine.isFinishing());
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragment_video_list).isHidden());
    }
}
