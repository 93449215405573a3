package com.cn.galvatro.livevideo.live;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.livevideo.TestSupport;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;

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
    static void hostSays(String groupId, final AvRoomChatType notice) {
        fromAnother(groupId, () -> AVRoomUtil.getInstance().sendCustomMessage(notice.toString(), "", false));
    }

    /** Runs send as another member of the group, as that member's own app would send, then lets it arrive. */
    static void fromAnother(String groupId, Runnable send) {
        TIMCallBack ignore = new TIMCallBack() {
            @Override public void onError(int code, String desc) {
            }

            @Override public void onSuccess() {
            }
        };
        TIMManager im = TIMManager.getInstance();
        String self = im.getLoginUser();
        im.login("another", "", ignore);
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", ignore);
        send.run();
        im.login(self, "", ignore);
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
