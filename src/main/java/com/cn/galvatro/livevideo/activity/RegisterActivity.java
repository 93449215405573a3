/*
 * Runs the phone-number registration screen, where the user requests a verification code and then
 * submits phone number, password, confirmation and code. getCodeClick validates the number and
 * opens a VerificationDialog. When an event bus VerificationModel of type 2 arrives, a Timer
 * counts down from 60 and posts message codes to handler, which updates the code button text.
 * register validates the fields in order and posts them to user/info. onNextListener stores the
 * returned user, token and login data, then opens MainFragmentActivity, and onDestroy releases the
 * timer, the handler messages and the event bus registration.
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
import com.cn.galvatro.library.util.BuildConfig;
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

/**
* 注册页面
*/
public class RegisterActivity extends MyActivity4 {
	
	@Bind(R.id.register_phone_number_ed)ClearEditTextView phone_number_ed;
	@Bind(R.id.register_password_ed)ClearEditTextView password_ed;
	@Bind(R.id.register_sure_ed)ClearEditTextView sure_ed;
	@Bind(R.id.register_input_code_ed)EditText input_code_ed;
	@Bind(R.id.register_get_code_tv)TextView register_get_code_tv;
	
	private String phone_number, code, password, sure_password;
	private VerificationDialog verificationDialog;
	private RememberPassword rememberPassword;
	/**
	 * Holds the result of getMd5pwd, and only index 0 is used, both as the posted password and as
	 * the value stored on the user model.
	 */
	private Object[] md5Pwd;


	@Override
	public int getContentViewId() {
		return R.layout.activity_register;
	}

	@Override
	protected void initAllMembersView(Bundle savedInstanceState) {
		rememberPassword = RememberPassword.getInstance(RegisterActivity.this);
		initActivity(true, R.string.register_title);
		setWhiteTitle(false);
		// Needed so onEventMainThread receives VerificationModel events; it is paired with the
		// unregister in onDestroy.
		getEventBus().register(this);//注册eventbus
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		getEventBus().unregister(this);//取消注册/
		cancel_timer();
		// Drops any tick messages still queued from the timer, so handleMessage cannot update
		// register_get_code_tv after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	
	/**
	 * 验证码发送后开始倒计时
	 * @param verificationModel
	 */
	public void onEventMainThread(VerificationModel verificationModel) {
		// Only type 2 starts the countdown; any other VerificationModel type is ignored here.
		if (2 == verificationModel.type) {
			setTimer_60s();
		}
	}

	/**
	 * 注册验证
	 */
	private void register() {
		phone_number = phone_number_ed.getText().toString().trim();
		password = password_ed.getText().toString().trim();
		code = input_code_ed.getText().toString().trim();
		sure_password = sure_ed.getText().toString().trim();
		
		// Checks run in this order and stop at the first failure with a single toast, so the code
		// field is checked only after both trimmed passwords match.
		if (Strings.isNullOrEmpty(phone_number)) {
			SsamShowToast(getStringXMLValue(R.string.please_enter_the_phone_number));
			return;
		}else if (!DataUtil.checkMobileNO(phone_number)) {
			SsamShowToast(getStringXMLValue(R.string.please_enter_the_correct_phone_number));
			return;
		}else if (Strings.isNullOrEmpty(password)) {
			SsamShowToast(getStringXMLValue(R.string.please_enter_password));
			return;
		}else if (!DataUtil.checkPasswprd(password)) {
			SsamShowToast(getStringXMLValue(R.string.password_is_not_valid_can_contain_letters_and_numbers6_20));
			return;
		}else if (!password.equals(sure_password)) {
			SsamShowToast(getStringXMLValue(R.string.the_two_passwords_do_not_match));
			return;
		}else if (Strings.isNullOrEmpty(code)) {
			SsamShowToast(getStringXMLValue(R.string.please_enter_the_verification_code));
			return;
		}else {
			md5Pwd = getMd5pwd(password);
			HashMap<String, Object> params = new HashMap<>();
			params.put("bindPhone", phone_number);
			params.put("userPassword", md5Pwd[0]);
			params.put("verifyCode", code);//验证码
			params.put("deviceToken", getMyApplication().getDevice_token());
			okHttpHelper.doPost(onNextListener, "user/info", params, false);
			
		}
	}
	
	/**
	 * 点击事件 - 获取验证码
	 */
	@OnClick(R.id.register_get_code_tv)
	public void getCodeClick (View view) {
		// countdown is exactly 60 only while no countdown is running, because the handler resets
		// it to 60 once it drops below zero, so any click during a countdown does nothing.
		if (countdown == 60) {//防止重复点击
			phone_number = phone_number_ed.getText().toString().trim();
			if (Strings.isNullOrEmpty(phone_number)) {
				SsamShowToast(getStringXMLValue(R.string.please_enter_the_phone_number));
				return;
			}else if (!DataUtil.checkMobileNO(phone_number)) {
				SsamShowToast(getStringXMLValue(R.string.please_enter_the_correct_phone_number));
				return;
			}else {
				verificationDialog = new VerificationDialog(RegisterActivity.this, phone_number, 1, -100);
				verificationDialog.show();
			}
		}
	}
	
	/**
	 * 点击事件 - 立即注册
	 */
	@OnClick(R.id.register_fbt_submit)
	public void submit (View view) {
		register();
	}
	

	/**
	 * 获取验证码页面的定时器
	 */
	private Timer timer_60s;
	/**
	 * Trace: after a 500 ms delay, each 1000 ms tick decrements it, so the button shows (59) down
	 * to (0). The next tick gives -1, which posts message 1 to reset it to 60 and cancel the
	 * timer.
	 */
	private int countdown = 60;
	private void setTimer_60s () {
		timer_60s = new Timer();
		// The task runs on the Timer's own thread, so it only posts message codes and leaves the
		// view updates to handler.
		timer_60s.schedule(new TimerTask() {
			public void run() {
				countdown--;
				if (countdown < 0) {
					handler.sendEmptyMessage(1);
				}else {
					handler.sendEmptyMessage(0);
				}
			}
		}, 500, 1000);
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 shows the remaining seconds on the button, while message 1 ends the
			// countdown and restores the plain label.
			switch(msg.what){
			case 0:
				register_get_code_tv.setText(getStringXMLValue(R.string.get_verification_code) + "(" + countdown + ")");
				break;
			case 1:
				countdown = 60;
				cancel_timer();
				register_get_code_tv.setText(getStringXMLValue(R.string.get_verification_code));
				break;
			}
			
		}
	};
	private void cancel_timer () {
		if (timer_60s != null) {
			timer_60s.cancel();
		}
	}
	
	
	/**
	 * 获得服务器的响应数据 - 注册
	 */
	HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
		
		@Override
		public void onNext(HttpResult hr, String code, HttpType httpType) {
			loadingDialogDismiss();
			if (!hr.state) {
				SsamShowToast(hr.reason);
			}else {
				// Inside this callback, code is the listener's parameter, which shadows the
				// verification code field; it is compared with the path that register() posted to.
				if ("user/info".equals(code)) {
					SsamShowToast(getStringXMLValue(R.string.http_result_register));
					UserInfoModel entity = hr.getData(UserInfoModel.class);
					entity.setCount(hr.count);
					entity.setReason(hr.reason);
					entity.setLoginOk(true); // 会当前对象中，表示已经登录成功
					entity.setAuto_pwd(password);//记住密码
					entity.setLogin_state(1);//登录状态
					entity.setUserPassword((String) md5Pwd[0]);//设置MD5加密后的用户登录密码
					getMyApplication().set_userInfo(entity);
					// On success, the result's reason field is saved as the API token.
					BuildConfig.setApiToken(hr.reason);//保存token value到本地
					rememberPassword.save_loginData(phone_number, password);
					my_start_activity_finish(RegisterActivity.this, MainFragmentActivity.class);
					
					
				}
			}
		}
	};
}
