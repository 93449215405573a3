package com.cn.galvatro.livevideo.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.galvatro.library.dialog.VerificationDialog;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

/**
 * Account plumbing for the tests of this package: fresh phone and QQ users made through the backend
 * (so the seeded user keeps its password, phone and profile for the other tests in the JVM), and
 * small screen helpers.
 */
final class Account {
    static final String PASSWORD = "abc123";

    private static final Random RANDOM = new Random();

    /** A phone number no test has used yet (DataUtil.checkMobileNO accepts it). */
    static String newPhone() {
        return "15" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    /** Passes the picture check for the mobile and returns the SMS code the backend "texted". */
    static String smsCode(String mobile, int type) {
        String captcha = (String) TestSupport.get("verifyCode/picture", "{\"mobile\":\"" + mobile + "\"}").get("data");
        TestSupport.send("PUT", "verifyCode/picture", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + captcha + "\",\"type\":" + type + "}");
        return TestSupport.smsCode(mobile);
    }

    /** Registers a new phone user with PASSWORD and logs it in as LoginActivity does. */
    static UserInfoModel newUser() {
        TestSupport.backend();
        String phone = newPhone();
        Map<?, ?> result = TestSupport.send("POST", "user/info", "{\"bindPhone\":\"" + phone + "\",\"userPassword\":\""
                + Md5Util.getMD5Str(PASSWORD) + "\",\"verifyCode\":\"" + smsCode(phone, 1) + "\"}");
        if (!Boolean.TRUE.equals(result.get("state"))) {
            throw new AssertionError("register failed: " + result.get("reason"));
        }
        return login(phone, PASSWORD);
    }

    /** Logs a user in through v4 loginToken/apiToken; null if refused. */
    static UserInfoModel login(String userName, String password) {
        Map<?, ?> token = TestSupport.get("user/loginToken", "{\"userName\":\"" + userName + "\"}");
        if (!Boolean.TRUE.equals(token.get("state"))) {
            return null;
        }
        String loginToken = (String) ((Map<?, ?>) token.get("data")).get("loginToken");
        String pwd = Md5Util.getMD5Str(BuildConfig.appKey.toString() + loginToken + Md5Util.getMD5Str(password));
        Map<?, ?> result = TestSupport.get("user/apiToken", "{\"userName\":\"" + userName + "\",\"userPwd\":\"" + pwd
                + "\",\"deviceToken\":\"test\"}");
        if (!Boolean.TRUE.equals(result.get("state"))) {
            return null;
        }
        UserInfoModel user = keep(result, 1);
        user.setAuto_pwd(password);
        return user;
    }

    /** Keeps the signed-in user of a reply in MyApplication and BuildConfig, as the login screens do. */
    private static UserInfoModel keep(Map<?, ?> result, int loginState) {
        UserInfoModel user = JsonParseHelper.fromJson(JsonParseHelper.toJson(result.get("data")), UserInfoModel.class);
        user.setReason((String) result.get("reason"));
        user.setLoginOk(true);
        user.setLogin_state(loginState);
        ((MyApplication) RuntimeEnvironment.getApplication()).set_userInfo(user);
        BuildConfig.setApiToken(user.reason);
        BuildConfig.setUserId(user.userId);
        return user;
    }

    /** Signs a new QQ user in through v4 user/openId. */
    static UserInfoModel newQqUser() {
        TestSupport.backend();
        String openId = "qq" + newPhone();
        Map<?, ?> result = TestSupport.get("user/openId", "{\"deviceToken\":\"test\",\"headPicture\":\"-100\",\"nickName\":\"QQ\","
                + "\"openId\":\"" + openId + "\",\"sex\":1,\"type\":1}");
        UserInfoModel user = keep(result, 2);
        user.setThirdLoginType(1);
        user.setThirdOpenId(openId);
        return user;
    }

    /** The last picture check shown (its loading dialog may come after it). */
    static Dialog verificationDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof VerificationDialog) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no picture check shown");
    }

    /** Answers the picture check on screen with a fresh code for the mobile (as a refresh would draw). */
    static void answerCaptcha(String mobile) {
        final Dialog dialog = verificationDialog();
        final ImageView picture = (ImageView) dialog.findViewById(R.id.verification_iv);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return picture.getDrawable() != null;
            }
        });
        String code = (String) TestSupport.get("verifyCode/picture", "{\"mobile\":\"" + mobile + "\"}").get("data");
        ((EditText) dialog.findViewById(R.id.code_ed)).setText(code);
        dialog.findViewById(R.id.sure_bt).performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return !dialog.isShowing();
            }
        });
    }

    /** The screen under test whose SMS countdown stopCountdown() cancels. */
    private static Object counting;

    /** Keeps the screen for stopCountdown(), and returns it. */
    static <T> T counting(T screen) {
        counting = screen;
        return screen;
    }

    /** Cancels the kept screen's 60 s SMS countdown, whose timer would post to the looper of later tests. */
    static void stopCountdown() {
        Object screen = counting;
        counting = null;
        if (screen == null) {
            return;
        }
        try {
            for (Field field : screen.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(screen);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        TestSupport.idleMain();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Account() {
    }
}
