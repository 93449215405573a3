/*
 * Shows which account type the user is signed in with and logs them out. initAllMembersView picks
 * an icon and label from the stored UserInfoModel. loginOut sends a DELETE to user/user with the
 * userId. onNextListener handles the reply by clearing the local session, opening LoginActivity
 * and posting the exit event.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity4;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import java.util.HashMap;

public class LoginOutActivity extends MyActivity4{


	@Bind(R.id.login_out_iv_login)ImageView iv_login;
	@Bind(R.id.login_out_tv_login)TextView tv_login;

	private UserInfoModel userInfo;



	HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
		@Override
		public void onNext(HttpResult data, String subTag, HttpType httpType) {
			loadingDialogDismiss();
			// The "user/user" reply logs the user out locally whether or not the server reports
			// success; for other tags a failure shows the server's reason and a success is
			// ignored.
			if (!data.state) {
				if ("user/user".equals(subTag)) {
					getMyApplication().userExit();
					my_start_activity_finish(LoginOutActivity.this, LoginActivity.class);
					getEventBus().post(TencentAVLoginType.TencentAVLogin_exitLogin);
				} else {
					SsamShowToast(data.reason);
				}
			} else {
				if ("user/user".equals(subTag)) {
					getMyApplication().userExit();
					my_start_activity_finish(LoginOutActivity.this, LoginActivity.class);
					getEventBus().post(TencentAVLoginType.TencentAVLogin_exitLogin);
				}
			}
		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.act_login_out;
	}

	@Override
	protected void initAllMembersView(Bundle savedInstanceState) {
		initActivity(R.string.login_out_title);

		userInfo = getUserInfoModel();

		// Phone login is tested first, so a phone-login user gets the phone icon even if
		// thirdLoginType is set; if nothing matches, the layout's own icon and text stay.
		if(1 == userInfo.login_state){ // 手机登录
			iv_login.setImageResource(R.mipmap.iv_login_out_phone);
			tv_login.setText(R.string.login_out_txt_phone);
		}
		else if(1 == userInfo.thirdLoginType){ // qq登录
			iv_login.setImageResource(R.mipmap.iv_login_out_qq);
			tv_login.setText("QQ");
		}
		else if(2 == userInfo.thirdLoginType){ // 微信登录
			iv_login.setImageResource(R.mipmap.iv_login_out_chat);
			tv_login.setText(R.string.login_out_txt_chat);
		}
	}

	public void loginOut(View v){
		// The dialog shown here is dismissed at the top of onNextListener.
		loadingDialog.show();
		HashMap<String, Object> params = new HashMap<>();
		params.put("userId", userInfo.userId);
		okHttpHelper.doDelete(onNextListener, "user/user", params);
	}
}
