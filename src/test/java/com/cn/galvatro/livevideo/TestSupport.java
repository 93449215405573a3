package com.cn.galvatro.livevideo;

import android.os.Looper;

import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import backend.BackendServer;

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
        try {
            URL url = new URL(System.getProperty("galvatro.host") + "/api/v4/" + path + "?data="
                    + URLEncoder.encode(json, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return JsonParseHelper.fromJson(scanner.useDelimiter("\\A").next(), Map.class);
            }
        } catch (java.io.IOException e) {
            throw new UncheckedIOException(e);
        }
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

    private TestSupport() {
    }
}
