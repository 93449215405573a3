package com.cn.galvatro.livevideo.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.livevideo.TestSupport;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Plumbing of the video tests: the video a list hands to a player screen, and waiting for a toast.
 */
final class Videos {

    /** replay/detail as the routing in BaseVideoActivity4 gets it for the logged-in user. */
    static VideoInfoModel detail(int replayId) {
        Object data = TestSupport.get("replay/detail", "{\"replayId\":" + replayId + ",\"userId\":1001}").get("data");
        return JsonParseHelper.fromJson(JsonParseHelper.toJson(data), VideoInfoModel.class);
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen (visible) and keeps it for close(). */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // ButterKnife takes clicks only while this static is set, and sets it again from a posted
        // runnable; a test that ended before that ran leaves it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        opened.add(controller);
        return controller;
    }

    /** Opens a player screen the way the routing does: the video as "msg1". */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int replayId) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("msg1", detail(replayId)));
    }

    /** Destroys the screens opened here, so none stays registered on the event bus for later tests. */
    static void close() {
        TestSupport.idleMain();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Clears the last toast, then waits for the next one and gives its text. */
    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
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
