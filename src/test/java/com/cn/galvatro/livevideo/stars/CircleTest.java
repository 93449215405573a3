/*
 * A logged-in CircleActivity is built before each test. Each test either taps the search button or
 * fetches the expected rows from the backend, waits until the matching recycler shows that many,
 * and taps parts of the first row. It then checks the intent, dialog or popup that follows. The
 * photo viewer and the activity page are built from the recorded intents, and the page's
 * JavaScript bridge methods are reached by reflection.
 */
package com.cn.galvatro.livevideo.stars;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.ActiveActivity;
import com.cn.galvatro.livevideo.activity.CircleActivity;
import com.cn.galvatro.livevideo.activity.DynamicDetailActivity;
import com.cn.galvatro.livevideo.activity.PhotoActivity;
import com.cn.galvatro.livevideo.activity.SearchVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle: the stars' dynamics feed (talk/list) with its photos, comment link and star card, the
 * activities list (activity/info) with the activity page and its JS bridge, and the search button.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /**
     * Built fresh for each test in open().
     */
    private CircleActivity circle;

    @Before
    public void open() {
        TestSupport.login();
        circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
    }

    /**
     * Finds the swipe-refresh view by id and waits, through Stars.rows, until its inner recycler
     * shows the given number of rows.
     */
    private RecyclerView list(int id, int rows) {
        SwipeRefreshRecyclerView view = (SwipeRefreshRecyclerView) circle.findViewById(id);
        return Stars.rows(view.getRecyclerView(), rows);
    }

    @Test
    public void searchButtonOpensVideoSearch() {
        Stars.click(circle.findViewById(R.id.circle_search));
        assertEquals(SearchVideoActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dynamicsShowPhotosOpenCommentsAndStarCard() {
        // Fetched with page size 10; the size of this list is the row count the feed must reach.
        List<?> talks = (List<?>) TestSupport.get("talk/list", "{\"pageSize\":10}").get("data");
        RecyclerView list = list(R.id.dynamic_csrr, talks.size());
        assertEquals(talks.size(), list.getAdapter().getItemCount());
        Map<?, ?> first = (Map<?, ?>) talks.get(0);
        assertEquals(first.get("content"), ((TextView) Stars.row(list, 0).findViewById(R.id.ifc_content_tv)).getText().toString());

        ViewGroup images = (ViewGroup) Stars.row(list, 0).findViewById(R.id.ifc_imagelist_lly);
        // The image strip's first child is a group whose own first child is the first photo.
        Stars.click(((ViewGroup) images.getChildAt(0)).getChildAt(0));
        Intent photos = shadowOf(circle).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        List<?> urls = (List<?>) first.get("list");
        // The viewer receives the image URLs as a string list under "msg1", and its first entry is
        // the talk's first imgUrl.
        assertEquals(((Map<?, ?>) urls.get(0)).get("imgUrl"), photos.getStringArrayListExtra("msg1").get(0));
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photos).setup().get();
        ViewPager pager = (ViewPager) photo.findViewById(R.id.photo_vp);
        assertEquals(urls.size(), pager.getAdapter().getCount());
        // Lays the pager out at 480 by 6000 so that its pages exist as children to click.
        TestSupport.layout(pager, 480, 6000);
        Stars.click(pager.getChildAt(0));
        // Tapping a page closes the viewer.
        assertTrue(photo.isFinishing());

        Stars.click(Stars.row(list, 0).findViewById(R.id.ifc_comment_back_iv));
        Intent detail = shadowOf(circle).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The comment icon opens the talk's detail, with the talk id as an int under "msg1".
        assertEquals(((Number) first.get("id")).intValue(), detail.getIntExtra("msg1", 0));

        Stars.click(Stars.row(list, 0).findViewById(R.id.ifc_icon_iv));
        // Polls until the latest dialog, opened by the avatar tap, is a StarDialog that is
        // showing.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof StarDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void activityOpensItsPageWhoseBridgeSharesAndGoesBack() throws Exception {
        List<?> items = (List<?>) TestSupport.get("activity/info", "{\"pageSize\":10}").get("data");
        RecyclerView list = list(R.id.activity_csrr, items.size());
        assertEquals(items.size(), list.getAdapter().getItemCount());
        Stars.click(Stars.row(list, 0).findViewById(R.id.aty_bg_lly));
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(ActiveActivity.class.getName(), next.getComponent().getClassName());
        // The activity's URL goes under "msg1", and the page's web view loads exactly that URL.
        String url = (String) ((Map<?, ?>) items.get(0)).get("activityUrl");
        assertEquals(url, next.getStringExtra("msg1"));

        ActiveActivity page = Robolectric.buildActivity(ActiveActivity.class, next).setup().get();
        WebView web = (WebView) page.findViewById(R.id.active_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fetches the object that the page registered under the JavaScript name Galvatro.
        Object bridge = shadowOf(web).getJavascriptInterface("Galvatro");
        // Looks the method up by name and parameter types; setAccessible lets invoke reach it even
        // if the bridge class is not public.
        Method share = bridge.getClass().getMethod("share", String.class, String.class);
        share.setAccessible(true);
        // share takes a kind and an id string, here "activity" and the first item's id.
        share.invoke(bridge, "activity", String.valueOf(((Number) ((Map<?, ?>) items.get(0)).get("id")).intValue()));
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                // Polls until the share call has shown a popup window.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        Method back = bridge.getClass().getMethod("back");
        back.setAccessible(true);
        back.invoke(bridge);
        // Runs queued main-looper work so that back has finished the page before isFinishing is
        // checked.
        TestSupport.idleMain();
        assertTrue(page.isFinishing());
    }
}
