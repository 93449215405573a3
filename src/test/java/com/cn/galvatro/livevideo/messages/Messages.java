package com.cn.galvatro.livevideo.messages;

import android.app.Activity;
import android.content.Intent;

import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.livevideo.TestSupport;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Shared by the message tests: opening screens, a reply from another user, and the unread counts.
 */
final class Messages {
    /** Seed talk 301 (by user 1002) carries comment 7003 by the seed user 1001. */
    static final int TALK = 301;

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Starts a screen as Android does; closeAll() destroys it, so it leaves the shared EventBus. ButterKnife
     * ignores clicks until a runnable it posts after each click has run; one posted in an earlier test of this
     * JVM never runs, so clicks are let through again here, as in a freshly started app.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** User 1002 answers the seed user's comment on talk 301, which leaves the seed user a reply message. */
    static void replyToSeedUser(String text) {
        TestSupport.backend();
        call("POST", "/api/v4/message/reply", "{\"talkId\":" + TALK + ",\"messageId\":7003,\"userId\":1002,"
                + "\"toUserId\":1001,\"message\":\"" + text + "\"}");
    }

    /** The backend's unread count of a message type (1 notice, 2 live remind, 4 reply) for user 1001. */
    static int unread(int type) {
        for (Object o : (List<?>) call("GET", "/api/v3/message/count/1001/android_user/zh-cn/0", null).get("data")) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (((Number) m.get("messageType")).intValue() == type) {
                return ((Number) m.get("count")).intValue();
            }
        }
        throw new AssertionError("no count of type " + type);
    }

    private static Map<?, ?> call(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("galvatro.host") + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParseHelper.fromJson(s.useDelimiter("\\A").next(), Map.class);
            }
        } catch (java.io.IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Messages() {
    }
}
