package com.cn.galvatro.livevideo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivitys;

import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The V4 home as the login screen opens it, for a user on Wi-Fi unless a test says otherwise. */
final class Home {

    // Signatures name no Android class: surefire reads them outside the sandbox, without Android.

    static ActivityController<MainFragmentActivitys> controller;

    /** Logs the seed user in and opens the home screen on Wi-Fi. */
    static <T> T start() {
        TestSupport.login();
        TestSupport.onWifi();
        return open();
    }

    @SuppressWarnings("unchecked")
    static <T> T open() {
        controller = Robolectric.buildActivity(MainFragmentActivitys.class).setup();
        return (T) controller.get();
    }

    /** Destroys the home opened last (its fragments leave the global EventBus). */
    static void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** The home's tab fragment of the given class. */
    @SuppressWarnings("unchecked")
    static <T> T tab(Object home, Class<T> type) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first RecyclerView with the given id inside a fragment or view. */
    @SuppressWarnings("unchecked")
    static <T> T list(Object fragmentOrView, int id) {
        View root = fragmentOrView instanceof Fragment ? ((Fragment) fragmentOrView).getView() : (View) fragmentOrView;
        return (T) root.findViewById(id);
    }

    static int rows(Object recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recyclerView).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Waits for the list to hold the given number of rows and lays it out. */
    static void waitRows(final Object recyclerView, final int rows) {
        TestSupport.waitFor(() -> rows(recyclerView) == rows);
        layout(recyclerView);
    }

    /** Lets the window lay the view out again, as the next frame would. */
    static void layout(Object view) {
        ((View) view).requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the screen draw some frames (20 ms apart), as the display would, so that animations settle. */
    static void frames(Object activity, int frames) {
        View decor = ((Activity) activity).getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** Row view at an adapter position, scrolled into view. */
    @SuppressWarnings("unchecked")
    static <T> T row(Object recyclerView, int position) {
        RecyclerView rv = (RecyclerView) recyclerView;
        rv.scrollToPosition(position);
        layout(rv);
        return (T) rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for the activity to start a screen, named by class or by intent action, and returns its
     * intent. Other starts on the way (the runtime permission request) are passed over.
     */
    @SuppressWarnings("unchecked")
    static <T> T started(final Object activity, final String screenOrAction) {
        final Object[] found = new Object[1];
        TestSupport.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf((Activity) activity).getNextStartedActivity()) != null; ) {
                if (screenOrAction.equals(i.getAction())
                        || i.getComponent() != null && screenOrAction.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** The popup window shown last, or null. */
    @SuppressWarnings("unchecked")
    static <T> T popup() {
        return (T) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The shown dialog of the given class that came up last, or null. */
    @SuppressWarnings("unchecked")
    static <T> T dialog(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = (T) d;
            }
        }
        return found;
    }

    static <T> T waitDialog(final Class<T> type) {
        TestSupport.waitFor(() -> dialog(type) != null);
        return dialog(type);
    }

    static String text(Object viewRoot, int id) {
        View root = viewRoot instanceof Dialog ? ((Dialog) viewRoot).getWindow().getDecorView() : (View) viewRoot;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Object viewRoot, int id) {
        View root = viewRoot instanceof Dialog ? ((Dialog) viewRoot).getWindow().getDecorView()
                : viewRoot instanceof Activity ? ((Activity) viewRoot).getWindow().getDecorView()
                : (View) viewRoot;
        root.findViewById(id).performClick();
        TestSupport.idleMain();
    }

    /** A live the seed star 1004 starts now; it heads the lists. */
    static int live(String name) {
        Map<?, ?> made = TestSupport.send("POST", "replay/live", "{\"userId\":1004,\"liveState\":1,\"replayName\":\"" + name + "\"}");
        return id(made.get("data"), "replayId");
    }

    static void endLive(int replayId) {
        TestSupport.send("DELETE", "replay/live", "{\"userId\":1004,\"replayId\":" + replayId + "}");
    }

    static int id(Object jsonMap, String key) {
        return ((Number) ((Map<?, ?>) jsonMap).get(key)).intValue();
    }

    private Home() {
    }
}
