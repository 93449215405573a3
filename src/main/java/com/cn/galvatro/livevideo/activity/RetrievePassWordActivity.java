/*
 * Drives a password-reset screen: a phone number, a new password typed twice, and a verification
 * code. Tapping get-code checks the phone number and opens a VerificationDialog. A
 * VerificationModel of type 2 from the event bus starts a Timer that ticks once a second and posts
 * to a main-thread Handler, which rewrites the button label. Submit checks every field, sends a
 * PUT to "user/forget", and onNextListener closes the screen on success. The countdown field
 * doubles as a lock, because getCodeClick acts only while it equals 60.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.dialog.VerificationDialog;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VerificationModel;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.Strings;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity4;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RetrievePassWordActivity extends MyActivity4 {
    @Bind(R.id.register_phone_number_ed)
    ClearEditTextView phone_number_ed;
    @Bind(R.id.register_password_ed)
    ClearEditTextView password_ed;
    @Bind(R.id.register_sure_ed)
    ClearEditTextView sure_ed;
    @Bind(R.id.register_input_code_ed)
    EditText input_code_ed;
    @Bind(R.id.register_get_code_tv)
    TextView register_get_code_tv;

    private String phone_number, password, code, sure_password;
    private VerificationDialog verificationDialog;
    private Object[] md5Pwd;
    private Object[] md5Pwd1;

    public int getContentViewId() {
        return R.layout.act_retrieve_password;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initActivity(true, R.string.retrieve_pwd_title);

        setWhiteTitle(false);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // VerificationModel posts.
        getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
        // The Timer is stopped before queued label updates are dropped, so no tick can post a new
        // message after the queue is emptied.
        cancel_timer();
        handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(VerificationModel verificationModel) {

        // Only type 2 starts the countdown; other types are ignored here.
        if (2 == verificationModel.type) {
            setTimer_60s();
        }

    }

    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialogDismiss();
            // On failure the server's reason is shown and the screen stays open; on success only
            // the "user/forget" request closes it.
            if (!result.state) {
                SsamShowToast(result.reason);
            } else {
                if ("user/forget".equals(requestCode)) {
                    SsamShowToast(getStringXMLValue(R.string.http_result_password));
                    finish();
                }
            }
        }
    };

    private void forgetPassWord() {
        phone_number = phone_number_ed.getText().toString().trim();
        password = password_ed.getText().toString().trim();
        code = input_code_ed.getText().toString().trim();
        sure_password = sure_ed.getText().toString().trim();

        // Checks run in this order and stop at the first failure, so each tap shows one message.
        // For example, a valid phone and password with an empty code reports the missing code even
        // if the confirmation also differs.
        if (Strings.isNullOrEmpty(phone_number)) {
            SsamShowToast(getStringXMLValue(R.string.please_enter_the_phone_number));
        } else if (!DataUtil.checkMobileNO(phone_number)) {
            SsamShowToast(getStringXMLValue(R.string.please_enter_the_correct_phone_number));
        } else if (Strings.isNullOrEmpty(password)) {
            SsamShowToast(getStringXMLValue(R.string.please_enter_password));
        } else if (!DataUtil.checkPasswprd(password)) {
            SsamShowToast(getStringXMLValue(R.string.password_is_not_valid_can_contain_letters_and_numbers6_20));
        } else if (Strings.isNullOrEmpty(code)) {
            SsamShowToast(getStringXMLValue(R.string.please_enter_the_verification_code));
        } else if (!password.equals(sure_password)) {
            SsamShowToast(getStringXMLValue(R.string.the_two_passwords_do_not_match));
        } else {
            //输入信息完善，发送请求

            md5Pwd = getMd5pwd(password);

            HashMap<String, Object> params = new HashMap<>();

            params.put("bindPhone", phone_number);
            params.put("userPassword", md5Pwd[0]);
            params.put("verifyCode", code);
            loadingDialog.show();
            //密码确认
            md5Pwd1 = getMd5pwd(sure_password);
            params.put("passwordConfirm", md5Pwd1[0]);
            okHttpHelper.doPut(onNextListener, "user/forget", params, false);

        }

    }

    @OnClick(R.id.register_get_code_tv)
    public void getCodeClick(View v) {
        // countdown equals 60 only while no countdown is running, so taps during the countdown do
        // nothing.
        if (countdown == 60) {


            phone_number = phone_number_ed.getText().toString().trim();

            if (Strings.isNullOrEmpty(phone_number)) {
                SsamShowToast(getStringXMLValue(R.string.please_enter_the_phone_number));
            } else if (!DataUtil.checkMobileNO(phone_number)) {
                SsamShowToast(getStringXMLValue(R.string.please_enter_the_correct_phone_number));
            } else {
                //条件合格，发送数据

                verificationDialog = new VerificationDialog(RetrievePassWordActivity.this, phone_number, 4, -100);
                verificationDialog.show();

            }
        }
    }

    @OnClick(R.id.fbt_submit)
    public void submit(View v) {
        forgetPassWord();
    }

    private int countdown = 60;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 shows the remaining seconds beside the label; what 1 ends the countdown,
            // resets it to 60 so getCodeClick works again, and restores the plain label.
            if (msg.what == 0) {
                register_get_code_tv.setText(getStringXMLValue(R.string.get_verification_code) + "(" + countdown + ")");
            } else if (msg.what == 1) {
                countdown = 60;
                cancel_timer();
                register_get_code_tv.setText(getStringXMLValue(R.string.get_verification_code));
            }
        }
    };


    private Timer timer_60s;

    private void setTimer_60s() {
        timer_60s = new Timer();
        // The first tick comes after 500 ms and then one comes every second. countdown goes 59, 58
        // … 0 with a what-0 message each, and the tick that takes it to -1 sends what 1, about
        // 60.5 seconds after start.
        timer_60s.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown < 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 500, 1000);
    }

    private void cancel_timer() {
        if (timer_60s != null) {
            timer_60s.cancel();
        }
    }
}
