/*
 * Collects free-text feedback and shows a live character count as "(n/400)". Submitting trims the
 * text, rejects it if empty, and posts it with the user id to message/feedBack. On success a toast
 * is shown and the screen closes; on failure the server's reason is shown and the screen stays
 * open.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.util.Strings;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity4;

import java.util.HashMap;

public class FeedbackActivity extends MyActivity4 {
    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }


    /**
     * These fields are filled by the generated ViewBinder, which assigns them directly, so they
     * cannot be private.
     */
    @Bind(R.id.fb_content_et) EditText content_et;
    @Bind(R.id.fb_count_tv) TextView count_tv;


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initActivity(true,R.string.title_feedback_program);

        content_et.addTextChangedListener(editChangerListener);
    }

    @OnClick(R.id.submit)
    public void click(View v) {
        submitSignature();
    }

    private int count_i;




    TextWatcher editChangerListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The count covers the untrimmed text, spaces included, so typing "hi " shows
            // "(3/400)" even though submit would send "hi".
            count_i = content_et.getText().toString().length();//字数
            count_tv.setText("(" + count_i + "/400)");

        }
    };


    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType  httpType) {
            loadingDialogDismiss();
            if (!result.state) {
                SsamShowToast(result.reason);
                return;
            } else if (requestCode.equals("message/feedBack")) {
                SsamShowToast(getStringXMLValue(R.string.http_result_feedback_has_been_successful));
                finish();
            }
        }
    };

    public void submitSignature() {
        String  message = content_et.getText().toString().trim();
        // Text made only of spaces trims to empty and is rejected here without any request.
        if (Strings.isNullOrEmpty(message)) {
            SsamShowToast(getStringXMLValue(R.string.please_provide_feedback));
            return;
        }
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getUserInfoModel().userId);
        params.put("message", message);
        okHttpHelper.doPost(onNextListener, "message/feedBack", params);
    }
}
