/*
 * Robolectric tests for NoticeService as the app starts it. Each test takes the service intent the
 * application recorded, creates the service from it, and broadcasts to the application. The
 * resulting notice dialog is read and its right-hand button tapped. A live-start notice leads to
 * the host video screen with the trailer's start time, and a forced logout leads to the login
 * screen.
 */
package com.cn.galvatro.livevideo.live;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.HostVideoActivity;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.service.NoticeService;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * NoticeService, started with the app: a live-start notice opens the room, a forced logout goes
 * back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeServiceTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** Runs the service the app started, as Android would. */
    private static ServiceController<NoticeService> startedService(ShadowApplication app) {
        // Consumes the app's recorded start-service intent, so it can be called only once per
        // test. The assertion proves the app itself started NoticeService.
        Intent started = app.getNextStartedService();
        assertEquals(NoticeService.class.getName(), started.getComponent().getClassName());
        // Only onCreate runs here; the tests rely on that alone for the service to react to the
        // broadcasts below.
        return Robolectric.buildService(NoticeService.class, started).create();
    }

    private static Dialog notice(Intent broadcast) {
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        // Runs the broadcast receiver on the main looper so its dialog exists before the latest
        // one is read.
        TestSupport.idleMain();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void liveNoticeOpensTheRoom() {
        TestSupport.login();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ServiceController<NoticeService> service = startedService(app);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Creates a trailer (liveState 2) on the backend for user 1001, starting today at PM
        // 03:00. The returned data carries the new replayId used in the notice.
        Map<?, ?> trailer = (Map<?, ?>) TestSupport.send("POST", "replay/live", "{\"userId\":1001,\"replayName\":\"今天的预告\","
                + "\"tags\":\"舞蹈\",\"liveState\":2,\"startTime\":\"" + today + " PM 03:00\"}").get("data");

        Dialog dialog = notice(new Intent(NoticeService.SEND_BROADCAST_LIVE_NOTICE)
                .putExtra("msg1", ((Number) trailer.get("replayId")).intValue()));
        assertEquals("您关注的直播即将开始", text(dialog, R.id.notice_content_tv));
        dialog.findViewById(R.id.notice_right_tv).performClick();
        // The room is started asynchronously after the tap, so this polls for it.
        TestSupport.waitFor(() -> app.peekNextStartedActivity() != null);
        assertFalse(dialog.isShowing());

        Intent room = app.getNextStartedActivity();
        assertEquals(HostVideoActivity.class.getName(), room.getComponent().getClassName());
        HostVideoActivity host = Robolectric.buildActivity(HostVideoActivity.class, room).setup().get();
        // A start time of today at PM 03:00 is shown as 今天下午03:00.
        assertEquals("今天下午03:00", ((TextView) host.findViewById(R.id.live_start_time_tv)).getText().toString());
        service.destroy();
    }

    @Test
    public void forcedLogoutGoesBackToLogin() {
        Application application = RuntimeEnvironment.getApplication();
        ServiceController<NoticeService> service = startedService(shadowOf(application));

        // No login is needed for the forced-logout notice.
        Dialog dialog = notice(new Intent(NoticeService.BD_EXIT_APP));
        assertEquals("您的账号已在其他设备登录", text(dialog, R.id.notice_content_tv));
        dialog.findViewById(R.id.notice_right_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }
}
