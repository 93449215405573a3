package com.cn.galvatro.livevideo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.cn.galvatro.library.model.VideoInfoModel;

import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test plumbing: the backend replacement on the port the build's setting names, a logged-in
 * user, and waiting for replies that come back on the main looper.
 */
public final class TestSupport {
    /** Seeded ordinary user (stubs/backend/seed.json); password "123456". */
    public static final String USER = "13800000000";
    public static final String PASSWORD = "123456";

    private static BackendServer server;

    public interface Condition {
        boolean met();
    }

    /** Starts the backend replacement once per JVM (a second Robolectric sandbox finds it running). */
    public static synchronized void backend() {
        if (server == null) {
            try {
                server = BackendServer.start(Integer.parseInt(System.getProperty("galvatro.port")));
            } catch (UncheckedIOException alreadyRunning) {
                // bound by the same JVM from another sandbox's copy of this class
            }
        }
    }

    /** The backend's last SMS code for a mobile (what the user would read in the server log). */
    public static String smsCode(String mobile) {
        return server.lastSmsCode(mobile);
    }

    /** Logs USER in through the backend the way LoginActivity does, and keeps it in MyApplication. */
    public static UserInfoModel login() {
        return login(USER);
    }

    /** Logs the seeded user with this user name in (seeded users' password is PASSWORD), as login() does. */
    public static UserInfoModel login(String userName) {
        backend();
        Map<?, ?> token = get("user/loginToken", "{\"userName\":\"" + userName + "\"}");
        String loginToken = (String) ((Map<?, ?>) token.get("data")).get("loginToken");
        String pwd = Md5Util.getMD5Str(BuildConfig.appKey.toString() + loginToken + Md5Util.getMD5Str(PASSWORD));
        Map<?, ?> result = get("user/apiToken", "{\"userName\":\"" + userName + "\",\"userPwd\":\"" + pwd
                + "\",\"deviceToken\":\"test\"}");
        UserInfoModel user = JsonParseHelper.fromJson(JsonParseHelper.toJson(result.get("data")), UserInfoModel.class);
        user.setReason((String) result.get("reason"));
        user.setCount(((Number) result.get("count")).intValue());
        user.setUserPassword(Md5Util.getMD5Str(PASSWORD));
        user.setLoginOk(true);
        user.setLogin_state(1);
        ((MyApplication) RuntimeEnvironment.getApplication()).set_userInfo(user);
        BuildConfig.setApiToken(user.reason);
        BuildConfig.setUserId(user.userId);
        return user;
    }

    /** A v4 GET straight to the backend, for setting up and checking state. */
    public static Map<?, ?> get(String path, String json) {
        return send("GET", path, json);
    }

    /**
     * A v4 request straight to the backend, for setting up, checking and undoing state: GET and DELETE carry the
     * JSON as ?data=, POST and PUT as the body. A path that starts with "/" (a v3 one) is taken from the host's root.
     */
    public static Map<?, ?> send(String method, String path, String json) {
        try {
            String url = System.getProperty("galvatro.host") + (path.startsWith("/") ? path : "/api/v4/" + path);
            boolean query = "GET".equals(method) || "DELETE".equals(method);
            HttpURLConnection connection = (HttpURLConnection) new URL(query
                    ? url + "?data=" + URLEncoder.encode(json, "UTF-8") : url).openConnection();
            connection.setRequestMethod(method);
            if (!query) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return JsonParseHelper.fromJson(scanner.useDelimiter("\\A").next(), Map.class);
            }
        } catch (java.io.IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** replay/detail as the routing in BaseVideoActivity4 gets it for the logged-in user. */
    public static VideoInfoModel detail(int replayId) {
        backend();
        Object data = get("replay/detail", "{\"replayId\":" + replayId + ",\"userId\":1001}").get("data");
        return JsonParseHelper.fromJson(JsonParseHelper.toJson(data), VideoInfoModel.class);
    }

    /** Logs the seed user in and starts IM and AV for it, as the home screen does after login; gives MyApplication. */
    @SuppressWarnings("unchecked")
    public static <T> T avLogin() {
        login();
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getQavsdkControlStartContext();
        waitFor(new Condition() {
            @Override public boolean met() {
                return app.getQavsdkControl().getAVContext() != null;
            }
        });
        return (T) app;
    }

    /** Videos open only off mobile data while the default "limit playback on mobile data" is on. */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts after each click has run; one posted in an earlier test
     * of this JVM never runs, so clicks are let through again here, as in a freshly started app.
     */
    public static void allowClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user's tap on an xUtils-bound view: xUtils drops a click that comes within 300 ms of the last one. */
    public static void tap(Object activity, int id) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ((Activity) activity).findViewById(id).performClick();
    }

    /** Measures and lays the view out at the given size. */
    public static void layout(Object view, int width, int height) {
        ((View) view).measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        ((View) view).layout(0, 0, width, height);
    }

    /**
     * A rule that, after each test, lets the replies and image loads the test left in flight arrive
     * and runs them while the test's application is still up, then takes the test's windows off the
     * screen: a late reply or timer tick that lays out a leftover window during the next test's set-up
     * fails that test.
     */
    public static TestRule settle() {
        return new ExternalResource() {
            @Override
            protected void after() {
                long end = System.currentTimeMillis() + 2000;
                int quiet = 0;
                while (quiet < 5 && System.currentTimeMillis() < end) {
                    quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
                    idleMain();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                try {
                    WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
                    Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
                    views.setAccessible(true);
                    for (Object view : new ArrayList<>((List<?>) views.get(windows))) {
                        windows.removeView((View) view, true);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idleMain();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper until the activity starts another one, and returns its intent. */
    @SuppressWarnings("unchecked")
    public static <T> T waitForNext(Object activity) {
        final ShadowActivity shadow = shadowOf((Activity) activity);
        waitFor(new Condition() {
            @Override public boolean met() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        return (T) shadow.getNextStartedActivity();
    }

    /** Idles the main looper until a toast shows (one with this text, unless it is null), and returns its text. */
    public static String waitForToast(final String text) {
        waitFor(new Condition() {
            @Override public boolean met() {
                String shown = ShadowToast.getTextOfLatestToast();
                return text == null ? shown != null : text.equals(shown);
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private TestSupport() {
    }
}
