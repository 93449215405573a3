/*
 * Builds MyPushIntentService with Robolectric and hands it an intent whose "body" extra holds a
 * push payload. It then polls the Robolectric log until two entries appear: a UTrack click report
 * carrying the payload's title, and the service's own entry carrying the custom topic.
 */
package com.cn.galvatro.livevideo.messages;

import android.content.Intent;

import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.base.MyPushIntentService;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A push message handed to the app's push service is read and reported as clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @Test
    public void pushedMessageIsReadAndReportedAsClicked() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyPushIntentService.class).putExtra("body",
                "{\"title\":\"开播提醒\",\"text\":\"林夕正在直播\",\"custom\":{\"topic\":\"appName:startService\"}}");
        // create() runs only the service's setup; the intent is delivered by calling
        // onStartCommand by hand with flags 0 and start id 1.
        MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class, push).create().get();
        service.onStartCommand(push, 0, 1);
        // Both expected messages echo values from the body above: the title 开播提醒 and the topic
        // appName:startService.
        TestSupport.waitFor(() -> logged("UTrack", "click: 开播提醒")
                && logged(MyPushIntentService.class.getName(), "topic=appName:startService"));
    }

    /**
     * True only when an entry under the tag has exactly that message; ShadowLog keeps its entries
     * per tag.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
