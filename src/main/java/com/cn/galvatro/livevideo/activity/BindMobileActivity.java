/*
 * Screen for binding a first phone number or changing the bound one, chosen by whether the stored
 * user has a bound phone. checkIsThreeLogin sets the mode: type 2 with a POST for a first binding,
 * type 3 with a PUT for a change. getCodeClick validates input and opens a VerificationDialog. A
 * type-2 VerificationModel then arrives through the EventBus and starts a 60-second countdown,
 * which a Timer thread drives through the handler. Submitting sends the code, and on success the
 * updated user info is stored and the screen closes.
 */
package com.cn.galvatro.livevideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.cn.galvatro.livevideo.model.RememberPassword;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BindMobileActivity extends MyActivity4 {

    @Bind(R.id.bind_ed_mobile)
    ClearEditTextView mobile_ed;
    @Bind(R.id.bind_ed_new_mobile)
    ClearEditTextView ed_new_mobile;
    @Bind(R.id.bind_ed_old_mobile)
    ClearEditTextView ed_old_mobile;
    @Bind(R.id.bind_password_ed)
    ClearEditTextView password_ed;
    @Bind(R.id.bind_input_code_ed)
    EditText input_code_ed;
    @Bind(R.id.bind_hint_tv)
    TextView hint_tv;
    @Bind(R.id.bind_password_lly)
    LinearLayout bind_password_lly;

    @Bind(R.id.bind_ll_bind_mobile)
    LinearLayout ll_bind_mobile;
    @Bind(R.id.bind_ll_update_mobile)
    LinearLayout ll_update_mobile;
    @Bind(R.id.bind_get_code_tv)
    TextView bind_get_code_tv;
    /**
     * Captured when a code is requested, not at submit. The request and the saved user info
     * therefore use the number that received the code, even if the field was edited since.
     */
    private String bind_mobile;
    /**
     * password is only read in the change-number branch of getCodeClick. In first-bind mode it
     * stays null, but that mode never sends it.
     */
    private String password,verification_code;

    private RememberPassword rememberPassword;
    /**
     * True when the user has no bound phone; it picks the layout, the title, the validation branch
     * and POST versus PUT.
     */
    boolean isBindPhone;
    /**
     * Set to 2 for a first binding and 3 for a change. It is passed to the dialog and decides
     * whether a password is sent.
     */
    private int type;
    private VerificationDialog verificationDialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        getEventBus().register(this);

        // Must run before the title choice below, because it is what sets isBindPhone.
        checkIsThreeLogin();
        if (isBindPhone){
            initActivity(true,R.string.title_bind_mobile);
        }else {
            initActivity(true,R.string.binding_a_new_phone_number);
        }
        rememberPassword=RememberPassword.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
        // Stops the countdown and drops queued messages, so no tick updates the text view after
        // destruction.
        cancel_timer();
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.submit)
    public void click(View view){
        bind_mobile();
    }

    @OnClick(R.id.bind_get_code_tv)
    public void getCodeClick(View view){

        // countdown is 60 only while no countdown is running, so taps during a countdown are
        // ignored.
        if (countdown==60) {
            if (isBindPhone) {
                bind_mobile = mobile_ed.getText().toString().trim();
                if (Strings.isNullOrEmpty(bind_mobile)) {
                    SsamShowToast(getStringXMLValue(R.string.please_enter_the_phone_number));
                } else if (!DataUtil.checkMobileNO(bind_mobile)) {
                    SsamShowToast(getStringXMLValue(R.string.please_enter_the_correct_phone_number));
                }else {
                    verificationDialog=new VerificationDialog(this,bind_mobile,type,getUserInfoModel().userId);
                    verificationDialog.show();
                }

            } else {
                bind_mobile = ed_new_mobile.getText().toString().trim();
                password = password_ed.getText().toString().trim();
                String old_mobile = ed_old_mobile.getText().toString().trim();

                // Here bindPhone is known to be non-empty, because isBindPhone was false. The old
                // number must match it exactly after trimming.
                if (!getUserInfoModel().bindPhone.equals(old_mobile)) {
                    SsamShowToast(getStringXMLValue(R.string.binding_old_mobile_error));
                } else if (Strings.isNullOrEmpty(bind_mobile)) {
                    SsamShowToast(getStringXMLValue(R.string.please_enter_a_new_mobile_phone_number));
                } else if (!DataUtil.checkMobileNO(bind_mobile)) {
                    SsamShowToast(getStringXMLValue(R.string.please_enter_the_correct_phone_number));
                } else if (getUserInfoModel().getLogin_state()<2&&Strings.isNullOrEmpty(password)) {
                    SsamShowToast(getStringXMLValue(R.string.please_enter_password));
                }else {
                    verificationDialog=new VerificationDialog(this,bind_mobile,type,getUserInfoModel().userId);
                    verificationDialog.show();
                }
            }
        }
    }
    /**
     * Called by EventBus on the main thread. Only a model with type 2 starts the countdown.
     */
    public void onEventMainThread(final VerificationModel verificationModel) {
        if (2==verificationModel.type) {
            setTimer_60s();
        }
    }
    private void bind_mobile() {
        code = input_code_ed.getText().toString().trim();
        if (Strings.isNullOrEmpty(code)) {
            SsamShowToast(getStringXMLValue(R.string.please_enter_the_verification_code));
        } else {
            loadingDialog.show();
            HashMap<String,Object> params=new HashMap<>();
            params.put("userId",getUserInfoModel().getUserId());
            params.put("bindPhone",bind_mobile);
            params.put("verifyCode",code);
            // The password is sent only in change mode (type 3), as the first element returned by
            // getMd5pwd.
            if (2!=type)
            params.put("userPassword",getMd5pwd(password)[0]);
            // The same endpoint receives a POST to create a binding and a PUT to replace one.
            if(isBindPhone){
                okHttpHelper.doPost(onNextListener,"user/phone",params);
            }else {
                okHttpHelper.doPut(onNextListener,"user/phone",params);
            }
        }

    }

    private String code;
    /**
     * 60 means idle. Timer ticks lower it, and the handler puts it back to 60 when the countdown
     * ends.
     */
    private int countdown = 60;
    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {

        @Override
        public void onNext(HttpResult httpResult, String method, HttpType httpType) {
            // Dismissed before the state check, so the loading dialog also closes on failure.
            loadingDialogDismiss();
            if (!httpResult.state) {
                SsamShowToast(httpResult.reason);
            } else {
                if ("user/phone".equals(method)){
                    SsamShowToast(getStringXMLValue(R.string.http_result_bind_successful));
                    UserInfoModel userInfoModel=getUserInfoModel();
                    userInfoModel.setBindPhone(bind_mobile);
                    // Only for login_state 1, the new phone also becomes the user name. The saved
                    // login pair is rewritten with it and the current password field text.
                    if (getUserInfoModel().getLogin_state()==1) {
                        userInfoModel.setUserName(bind_mobile);
                        rememberPassword.save_loginData(bind_mobile,
                                password_ed.getText().toString().trim());
                    }
                    getMyApplication().set_userInfo(userInfoModel);
                    finish();
                }
            }
        }
    };

    // what 0: show remaining seconds, what 1: countdown finished
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handleMessage runs on the thread that owns this Handler. The Timer thread only posts
            // messages, and the text view is changed here.
            if (msg.what == 0) {
                bind_get_code_tv.setText(getStringXMLValue(R.string.get_verification_code)+"(" + countdown + ")");
            } else if (msg.what == 1) {
                // Going back to 60 re-enables getCodeClick. Trace: the first tick at 500 ms gives
                // 59, the sixtieth gives 0, and the sixty-first gives -1 and sends what 1, about
                // 60.5 s after the start.
                countdown = 60;
                cancel_timer();
                bind_get_code_tv.setText(getStringXMLValue(R.string.get_verification_code));
            }
        }
    };

    private SpannableStringBuilder get_text() {
        String lan = getStringXMLValue(R.string.binding_a_new_phone_number);
        SpannableStringBuilder style = new SpannableStringBuilder(lan);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff4444"));
        // Colours from index 2 up to length-3 in red. For a 10-character string, indices 2 to 6
        // are coloured. setSpan throws if the string is shorter than 5 characters, because the end
        // would fall before the start.
        style.setSpan(foregroundColorSpan, 2, lan.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    private void checkIsThreeLogin() {
        // With login_state 2, the password row is hidden and the hint is shown instead.
        if (getUserInfoModel().getLogin_state()==2) {
            bind_password_lly.setVisibility(View.GONE);
            hint_tv.setVisibility(View.VISIBLE);
        } else {
            bind_password_lly.setVisibility(View.VISIBLE);
            hint_tv.setVisibility(View.GONE);
        }
        // A null or empty bound phone means first-bind mode.
        isBindPhone = Strings.isNullOrEmpty(getUserInfoModel().getBindPhone());

        if (isBindPhone) {
            type = 2;
            ll_bind_mobile.setVisibility(View.VISIBLE);
            ll_update_mobile.setVisibility(View.GONE);

        } else {
            type = 3;
            ll_bind_mobile.setVisibility(View.GONE);
            ll_update_mobile.setVisibility(View.VISIBLE);

        }
    }

    private Timer timer_60s;

    private void setTimer_60s() {
        timer_60s = new Timer();
        // The first run comes after 500 ms and then every 1000 ms, on the Timer's own thread.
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
        // The timer exists only after a countdown has started, yet onDestroy calls this in every
        // case.
        if (timer_60s != null)
            timer_60s.cancel();
    }
}
