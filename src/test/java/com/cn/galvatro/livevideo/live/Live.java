package com.cn.galvatro.livevideo.live;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.livevideo.TestSupport;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Plumbing shared by the live-room tests. */
final class Live {

    /** What the system reports as the top activity (the rooms check it before they react). */
    static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The host's app announcing start, pause or stop to the room's chat group. */
    static void hostSays(AvRoomChatType notice) {
        AVRoomUtil.getInstance().sendCustomMessage(notice.toString(), "", false);
        settle();
    }

    /** Lets timers, IM callbacks and replies run for a while. */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            TestSupport.idleMain();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Live() {
    }
}
