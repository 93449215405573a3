package com.cn.galvatro.livevideo.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cn.galvatro.livevideo.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plumbing of the video tests: the video a list hands to a player screen, and waiting for a toast.
 */
final class Videos {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen (visible) and keeps it for close(). */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        TestSupport.allowClicks();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        opened.add(controller);
        return controller;
    }

    /** Opens a player screen the way the routing does: the video as "msg1". */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int replayId) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("msg1", TestSupport.detail(replayId)));
    }

    /** Destroys the screens opened here, so none stays registered on the event bus for later tests. */
    static void close() {
        TestSupport.idleMain();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Clears the last toast, then waits for the next one and gives its text. */
    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        return TestSupport.waitForToast(null);
    }

    /**
     * Runs the main looper's tasks one at a time (its clock going on to a delayed one) until the condition holds,
     * for at most ten seconds: a state that the next task may end, such as a row playing before the end of its
     * stream arrives as a task of its own, is seen before that task runs.
     */
    static void stepUntil(TestSupport.Condition condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            if (main.getNextScheduledTaskTime().isZero()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                main.runOneTask();
            }
        }
    }

    /** Runs the action, idles the main looper, and gives the toast it showed, or null. */
    static String toastAfterOrNot(Runnable action) {
        ShadowToast.reset();
        action.run();
        TestSupport.idleMain();
        return ShadowToast.getTextOfLatestToast();
    }

    private Videos() {
    }
}
