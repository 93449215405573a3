package com.cn.galvatro.livevideo.messages;

import android.app.Activity;
import android.content.Intent;

import com.cn.galvatro.livevideo.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared by the message tests: opening screens, a reply from another user, and the unread counts.
 */
final class Messages {
    /** Seed talk 301 (by user 1002) carries comment 7003 by the seed user 1001. */
    static final int TALK = 301;

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Starts a screen as Android does, with ButterKnife's clicks let through; closeAll() destroys it, so it leaves
     * the shared EventBus.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        TestSupport.allowClicks();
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
        TestSupport.send("POST", "message/reply", "{\"talkId\":" + TALK + ",\"messageId\":7003,\"userId\":1002,"
                + "\"toUserId\":1001,\"message\":\"" + text + "\"}");
    }

    /** The backend's unread count of a message type (1 notice, 2 live remind, 4 reply) for user 1001. */
    static int unread(int type) {
        for (Object o : (List<?>) TestSupport.send("GET", "/api/v3/message/count/1001/android_user/zh-cn/0", "{}").get("data")) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (((Number) m.get("messageType")).intValue() == type) {
                return ((Number) m.get("count")).intValue();
            }
        }
        throw new AssertionError("no count of type " + type);
    }

    private Messages() {
    }
}
