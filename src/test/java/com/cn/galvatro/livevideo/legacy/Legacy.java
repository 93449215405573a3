package com.cn.galvatro.livevideo.legacy;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the legacy screens. Signatures name no Android class: surefire looks at the methods of this class
 * outside the sandbox, where Android is not on the class path.
 */
final class Legacy {

    /** The legacy home as a new user reaches it: signed in by registration, which keeps the password. */
    @SuppressWarnings("unchecked")
    static <T> T home() {
        UserInfoModel user = TestSupport.login();
        user.setAuto_pwd(TestSupport.PASSWORD);
        TestSupport.onWifi();
        homeController = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity home = homeController.get();
        // the permission request it starts with is Android's, not a screen of the app
        shadowOf(home).getNextStartedActivity();
        return (T) home;
    }

    private static ActivityController<MainFragmentActivity> homeController;

    /** Destroys the home home() opened, so its banner timer and subscribers don't reach later tests. */
    static void closeHome() {
        if (homeController != null) {
            homeController.pause().stop().destroy();
            homeController = null;
        }
    }

    /** What Android reports as the running task's top screen (the live routing asks before opening the room). */
    static void onTop(Object activity) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = ((Activity) activity).getComponentName();
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Waits for the video service sign-in the home starts; a live opens only after it. */
    static void avReady() {
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean met() {
                return ((MyApplication) RuntimeEnvironment.getApplication()).isTencentAVLoginOk();
            }
        });
    }

    /** Page i of the ViewPager with the given id inside the host fragment's view. */
    @SuppressWarnings("unchecked")
    static <T> T page(Object host, int pagerId, int i) {
        ViewPager pager = ((Fragment) host).getView().findViewById(pagerId);
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** The list's adapter rows (XListView keeps its header and footer out of the adapter it was given). */
    static int rows(Object listView) {
        ListView list = (ListView) listView;
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i as the list's adapter draws it, with the clicks the adapter binds. */
    @SuppressWarnings("unchecked")
    static <T> T row(Object listView, int i) {
        ListView list = (ListView) listView;
        return (T) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** Row i of a RecyclerView as its adapter binds it, with the clicks the adapter binds. */
    @SuppressWarnings("unchecked")
    static <T> T bound(Object recyclerView, int i) {
        RecyclerView recycler = (RecyclerView) recyclerView;
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, recycler.getAdapter().getItemViewType(i));
        recycler.getAdapter().bindViewHolder(holder, i);
        return (T) holder.itemView;
    }

    /** Waits for the list's first reply (an empty page still sets the adapter) and n rows. */
    static void waitForRows(final Object list, final int n) {
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean met() {
                return ((ListView) list).getAdapter() != null && rows(list) >= n;
            }
        });
    }

    /** The page's JavaScript calling the bridge the screen put on its WebView as "Galvatro". */
    static void js(Object webView, String method, String... args) {
        Object bridge = shadowOf((WebView) webView).getJavascriptInterface("Galvatro");
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method m = bridge.getClass().getMethod(method, types);
            m.setAccessible(true);
            m.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user follows a link in the page, then the page's own back button calls the bridge. */
    static void back(Object webView) {
        WebView web = (WebView) webView;
        shadowOf(web).pushEntryToHistory(lastUrl(web));
        shadowOf(web).pushEntryToHistory(lastUrl(web) + "#next");
        js(web, "back");
        TestSupport.idleMain();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    static String lastUrl(Object webView) {
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    /** Waits for the share popup a screen opens and picks WeChat in it; the share stand-in reports success. */
    static void shareToWeChat() {
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean met() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        System.setProperty("umeng.share.WEIXIN", "ok");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pp_wx_iv).performClick();
        TestSupport.idleMain();
        assertFalse(popup.isShowing());
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    static String fanState(int iconId) {
        return String.valueOf(TestSupport.get("fan/state", "{\"userId\":1001,\"iconId\":" + iconId + "}").get("data"));
    }

    /** Waits for the next screen the activity starts and checks which one it is. */
    @SuppressWarnings("unchecked")
    static <T> T next(Object activity, Class<?> screen) {
        Intent started = TestSupport.waitForNext(activity);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return (T) started;
    }

    private Legacy() {
    }
}
