/*
 * Login choice screen. The account button opens the login screen and the register button opens
 * phone registration. The WeChat and QQ buttons run a third-party sign-in through the UMeng social
 * SDK, in three steps chained through handler messages: authorize with the platform, fetch the
 * user's platform profile, then post that profile to the server's openId action. On success the
 * returned user record is completed with local login state and stored in the application object.
 * Its reason string is set as the API token, and the main screen replaces this one.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(value = R.layout.activity_select_login)
public class SelectLoginActivity extends MyActivity {
    /**
     * Handles the server reply to thirdLogin. A failed state shows the server's reason. Only the
     * "openId" request code is acted on, and a null user payload leaves the user on this screen
     * with the dialog closed.
     */
    private HttpResultCallBack callBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            loadingDialogDismiss();
            if (!result.state) {
                SsamShowToast(result.reason);
            } else {
                if ("openId".equals(requestCode)) {
                    final UserInfoModel userData = result.getData(UserInfoModel.class);
                    if (userData != null) {
                        userData.setCount(result.count);
                        // The stored password is derived from the returned user name through
                        // getStringToMD5pwdMD5. login_type, thirdLoginName and openId come from
                        // the fields filled by the profile step, so they describe the account just
                        // authorized.
                        userData.setUserPassword(getStringToMD5pwdMD5(userData.userName));
                        userData.setReason(result.reason);
                        userData.setLoginOk(true);
                        userData.setIsautoLogin(false);
                        userData.setLogin_state(2);
                        userData.setThirdLoginType(login_type);
                        userData.setThirdLoginName(thirdLoginName);
                        userData.setThirdOpenId(openId);
                        getMyApplication().set_userInfo(userData);
                        // The same reason string is stored on the user record above and is also
                        // installed as the API token.
                        BuildConfig.setApiToken(result.reason);

                        loadingDialogDismiss();
                        Intent intent = new Intent(SelectLoginActivity.this, MainFragmentActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.string.title_login);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the UMeng SDK receives the authorization result here
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Event(value = R.id.select_login_btn) private void loginClick(View v) {
        my_start_activity_finish(this, LoginActivity.class);
    }

    @Event(value = R.id.select_register_btn) private void registerClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("msg1", 1);
        intent.putExtra("msg2", R.string.title_mobile_phone_registered);
        intent.putExtra("msg3", R.string.title_right_submit);
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
    }

    @Event(value = R.id.select_login_wx) private void loginwxClick(View v) {
        login_wx();
    }

    @Event(value = R.id.select_login_qq) private void loginqqClick(View v) {
        login_qq();
    }

    @Event(value = R.id.select_login_sn) private void loginsnClick(View v) {
        SsamShowToast("正在开发中！");
    }

    /**
     * Gender value sent to the server. It starts at 1 but is overwritten in the profile step.
     */
    private int sex = 1;

    /**
     * Final step of the third-party flow, run from handler message 2 once the profile fields are
     * set. A null or empty picture or nickname is sent as the string "-100" rather than left out.
     * The request is tagged "openId" so callBack can recognise the reply.
     */
    private void thirdLogin() {
        HashMap<String, Object> params = new HashMap<>();

        if (headPicture == null || "".equals(headPicture)) {
            headPicture = "-100";
        }
        if (thirdLoginName == null || "".equals(thirdLoginName)) {
            thirdLoginName = "-100";
        }
        params.put("deviceToken", getMyApplication().getDevice_token());
        params.put("headPicture", headPicture);
        params.put("nickName", thirdLoginName);
        params.put("openId", openId);
        params.put("sex", sex);
        params.put("type", login_type);
        loadingDialog.show();
        httpHelper.doPost(HttpConfig.action_openId, false, params, callBack, "openId");
    }

    private String headPicture;
    private String thirdLoginName;
    private String openId;
    /**
     * 1 for QQ and 2 for WeChat, set by set_login_type. It is sent as the type parameter and also
     * chooses which profile keys are read.
     */
    private int login_type;

    /**
     * Maps the current platform to login_type; for example, SHARE_MEDIA.QQ gives 1. Any other
     * platform leaves the previous value, which starts at 0, so platform must be assigned first,
     * as both login methods do.
     */
    private void set_login_type() {
        if (platform.equals(SHARE_MEDIA.QQ)) {
            login_type = 1;
        } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            login_type = 2;
        }
    }

    UMShareAPI mShareAPI;
    SHARE_MEDIA platform;

    /**
     * platform and login_type must be set before doOauthVerify, because both listeners and
     * thirdLogin read them later. The authorization result comes back through onActivityResult.
     */
    private void login_wx() {
        loadingDialog.show();
        mShareAPI = UMShareAPI.get(this);
        platform = SHARE_MEDIA.WEIXIN;
        set_login_type();
        mShareAPI.isInstall(this, platform);
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }

    private void login_qq() {
        mShareAPI = UMShareAPI.get(this);
        platform = SHARE_MEDIA.QQ;
        set_login_type();
        mShareAPI.isInstall(this, platform);
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }

    /**
     * On successful authorization this posts message 1, so the profile request runs from the
     * handler rather than inside this callback. Errors and cancellation only show a toast and
     * close the dialog.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SsamLog.d(TAG, ">>>>>>>>onComplete:" + data.keySet());
            handler.sendEmptyMessage(1);
            loadingDialogDismiss();
        }

        @Override public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
            loadingDialogDismiss();
        }

        @Override public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
            loadingDialogDismiss();
        }
    };

    /**
     * Message 1 asks the platform for the user profile, and message 2 sends the collected profile
     * to the server.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mShareAPI.getPlatformInfo(SelectLoginActivity.this, platform, umAuthListenersss);
                    break;
                case 2:
                    thirdLogin();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * QQ and WeChat use different keys for the picture and nickname, so login_type chooses which
     * keys to read, while openid and sex share keys. A missing or empty sex entry becomes "0", so
     * sex ends up 0 rather than the field's starting 1. Message 2 then starts the server login.
     */
    private UMAuthListener umAuthListenersss = new UMAuthListener() {
        @Override public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SsamLog.d(TAG, "umAuthListenersss_onComplete:" + data.keySet());
            loadingDialogDismiss();
            if (login_type == 1) {
                headPicture = data.get("profile_image_url");
                thirdLoginName = data.get("screen_name");
            } else if (login_type == 2) {
                headPicture = data.get("headimgurl");
                thirdLoginName = data.get("nickname");
            }
            openId = data.get("openid");
            String m_sex = data.get("sex");
            if (m_sex == null || "".equals(m_sex)) {
                m_sex = "0";
            }
            sex = Integer.valueOf(m_sex);
            handler.sendEmptyMessage(2);
        }

        @Override public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            t.printStackTrace();
            Toast.makeText(getApplicationContext(), "onError" + t.getMessage(), Toast.LENGTH_SHORT).show();
            loadingDialogDismiss();
        }

        @Override public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "onCancel", Toast.LENGTH_SHORT).show();
            loadingDialogDismiss();
        }
    };

    /**
     * Writes the string's bytes, in the platform default charset, to the named file and replaces
     * its content. Write errors are printed rather than passed on, and the stream is closed in
     * finally whether or not the write succeeded.
     */
    public void writeFileSdcardFile(String fileName, String write_str) throws IOException {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(fileName);
            byte[] bytes = write_str.getBytes();
            fout.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
