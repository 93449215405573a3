package com.cn.galvatro.livevideo.live;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.base.MyApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Plumbing shared by the live-room tests. */
final class Live {

    /** Logs the seed user in and starts IM and AV for it, as the home screen does after login. */
    static MyApplication avLogin() {
        TestSupport.login();
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getQavsdkControlStartContext();
        TestSupport.waitFor(() -> app.getQavsdkControl().getAVContext() != null);
        return app;
    }

    static VideoInfoModel detail(int replayId) {
        Map<?, ?> reply = TestSupport.get("replay/detail", "{\"replayId\":" + replayId + "}");
        return JsonParseHelper.fromJson(JsonParseHelper.toJson(reply.get("data")), VideoInfoModel.class);
    }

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

    /** A v4 POST/PUT straight to the backend, for setup. */
    static Map<?, ?> send(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("galvatro.host") + "/api/v4/" + path)
                    .openConnection();
            c.setRequestMethod(method);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParseHelper.fromJson(s.useDelimiter("\\A").next(), Map.class);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private Live() {
    }
}
