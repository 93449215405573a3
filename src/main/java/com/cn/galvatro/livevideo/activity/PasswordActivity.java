/*
 * Lets the signed-in user change the password. A submit click runs updataPassword, which checks
 * the fields in a fixed order and shows the first failing message. Only when every check passes
 * does it PUT "user/password" with the user id and MD5 forms of the old and new passwords. On
 * success, onNextListener logs the user out, posts the exit-login event and opens LoginActivity,
 * finishing this screen.
 */
package com.cn.galvatro.livevideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity4;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import java.util.HashMap;

public class PasswordActivity extends MyActivity4 {

    @Bind(R.id.pd_description_tv)
    TextView description_tv;

    @Bind(R.id.pd_old_et)
    ClearEditTextView old_et;
    @Bind(R.id.pd_new_et)
    ClearEditTextView new_et;
    @Bind(R.id.pd_sure_new_et)
    ClearEditTextView sure_new_et;


    @Override
    public int getContentViewId() {
        return R.layout.activity_password;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initActivity(true, R.string.change_the_password);
    }

    private void updataPassword() {
        UserInfoModel userInfoModel = getUserInfoModel();

        // Hashed before validation, and only element 0 of the returned array is sent.
        Object[] oldpwd = getMd5pwd(old_et.getText().toString().trim());
        String newstr = new_et.getText().toString().trim();

        //密码校验没结果前都拦截
        if(isNullOrEmpty(old_et.getText().toString().trim())){
            SsamShowToast(getStringXMLValue(R.string.please_enter_the_original_password));
        }else if(isNullOrEmpty(newstr)) {
            SsamShowToast(getStringXMLValue(R.string.please_enter_a_new_password_the_password));
        } else if(isNullOrEmpty(sure_new_et.getText().toString().trim())) {
            SsamShowToast(getStringXMLValue(R.string.please_make_sure_the_new_password_the_password));
        } else if (!DataUtil.checkPasswprd(newstr)) {
            SsamShowToast(getStringXMLValue(R.string.password_rules));
        } else if (!sure_new_et.getText().toString().trim().equals(newstr))
            SsamShowToast(getStringXMLValue(R.string.please_make_sure_the_password_twice));

        else {
            loadingDialog.show();

            HashMap<String,Object> params = new HashMap<>();
            params.put("userId",userInfoModel.getUserId());
            params.put("oldPassword",oldpwd[0]);
            // The new password is hashed the same way as the old one, and element 0 is sent.
            params.put("userPassword",getMd5pwd(newstr)[0]);

            okHttpHelper.doPut(onNextListener, "user/password",params);
        }


    }


    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialogDismiss();
            if (!result.state) {
                SsamShowToast(result.reason);
            } else {
                // Any other request code is ignored on success.
                if ("user/password".equals(requestCode)) {
                    SsamShowToast(getStringXMLValue(R.string.http_result_password));
                    // The local session is cleared before the event is posted and the login screen
                    // opens.
                    getMyApplication().userExit();
                    getEventBus().post(TencentAVLoginType.TencentAVLogin_exitLogin);
                    my_start_activity_finish(PasswordActivity.this, LoginActivity.class);
                }

            }
        }
    };

    /**
     * Also wired to submit by the view binder, which debounces repeat taps.
     */
    @OnClick(R.id.submit)
    public void click(View view) {
        updataPassword();
    }

    private SpannableStringBuilder get_text() {
        String text = getStringXMLValue(R.string.new_password);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#ff4444"));
        style.setSpan(blueSpan, 2, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }
}
