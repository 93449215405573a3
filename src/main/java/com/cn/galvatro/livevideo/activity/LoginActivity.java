/*
 * Logs a user in with an account and password, or through QQ or WeChat authorization, then stores
 * the returned user data and opens MainFragmentActivitys. Password login chains two requests:
 * user/loginToken returns a login token, then user/apiToken receives a hash built from that token.
 * Third-party login runs doOauthVerify and then two UMAuthListener callbacks that post messages 1
 * and 2 to handler, which fetches the profile and finally calls thirdLogin for user/openId. Every
 * reply lands in onNextListener, which chooses the next step by API path, while the account,
 * password, hash and profile fields carry state between steps.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.util.Strings;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity4;
import com.cn.galvatro.livevideo.model.LoginToken;
import com.cn.galvatro.livevideo.model.RememberPassword;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends MyActivity4 {

	@Bind(R.id.login_register_tv)
	TextView register_tv;

	@Bind(R.id.login_account_ed)
	ClearEditTextView account_ed;

	@Bind(R.id.login_pwd_ed)
	ClearEditTextView pwd_ed;

	private RememberPassword rememberPassword;

	/**
	 * One response handler for every request this screen sends. A false state ends any flow by
	 * showing the server's reason; otherwise the API string picks the next step.
	 */
	HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {

		@Override
		public void onNext(HttpResult result, String API, HttpType httpType) {
			if (result.state == false) {
				loadingDialogDismiss();
				SsamShowToast(result.reason);
			} else if ("user/loginToken".equals(API)) {
				LoginToken loginToken = result.getData(LoginToken.class);
				okHttpGetApiToken(loginToken.getLoginToken());
			} else if ("user/apiToken".equals(API)) {
				loadingDialogDismiss();
				UserInfoModel userInfo = result.getData(UserInfoModel.class);
				userInfo.setCount(result.count);
				userInfo.setReason(result.reason);
				userInfo.setUserPassword((String)md5Pwd[0]);
				userInfo.setLoginOk(true);
				userInfo.setIsautoLogin(false);
				userInfo.setLogin_state(1);
				userInfo.setAuto_pwd(user_pwd);
				getMyApplication().set_userInfo(userInfo);
				SsamLog.d("HttpHelper","..........userInfo.getLogin_state():"+getMyApplication().getUserDatas().getLogin_state());
				BuildConfig.setApiToken(result.reason);
				BuildConfig.setUserId(userInfo.userId);
				loadingDialogDismiss();
				// 保存登录成功的账号与密码。
				rememberPassword.save_loginData(account_ed.getText().toString().trim(),pwd_ed.getText().toString().trim());
				Intent intent = new Intent(LoginActivity.this,MainFragmentActivitys.class);
				startActivity(intent);
				finish();

			} else if ("user/openId".equals(API)) {
				UserInfoModel userInfo2 = result.getData(UserInfoModel.class);
				if (userInfo2 != null) {
					userInfo2.setCount(result.count);
					userInfo2.setUserPassword(getStringToMD5pwdMD5(userInfo2.userName));
					userInfo2.setReason(result.reason);
					userInfo2.setLoginOk(true);
					userInfo2.setIsautoLogin(false);
					userInfo2.setLogin_state(2);
					userInfo2.setThirdLoginType(login_type);
					userInfo2.setThirdLoginName(thirdLoginName);
					userInfo2.setThirdOpenId(openId);
					getMyApplication().set_userInfo(userInfo2);
					BuildConfig.setApiToken(result.reason);
					BuildConfig.setUserId(userInfo2.userId);
					loadingDialogDismiss();
					Intent intent = new Intent(LoginActivity.this,MainFragmentActivitys.class);
					startActivity(intent);
					finish();
				}
			}
		}
	};

	/**
	 * Set by okHttpGetLoginToken and read again when user/apiToken answers, so they hold the
	 * values from the click that started the chain.
	 */
	Object[] md5Pwd;
	String user_account, user_pwd;
	
	
	private String headPicture;// 头像
	private String thirdLoginName;// 昵称
	private String openId;
	private int login_type;// 第三方登入类型 1 QQ,2微信
	private int sex = 1;// 性别
    /**
     * First stage of third-party login: on success it posts message 1 so handler requests the
     * profile. Failure or cancel only shows a toast and hides the dialog.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {  
        @Override  
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {//授权成功的回调  
               handler.sendEmptyMessage(1);  
               loadingDialogDismiss();  
        }  
  
        @Override  
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {  
            SsamShowToast("Authorize fail");
            loadingDialogDismiss();
        }  
  
        @Override  
        public void onCancel(SHARE_MEDIA platform, int action) {  
            SsamShowToast("Authorize cancel");
            loadingDialogDismiss();
        }  
  
    };  
    
    
    /** 获取资料按钮回调 */  
    private UMAuthListener umInfoAuthListener = new UMAuthListener() {  
        @Override  
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {//获取资料回调 
            loadingDialogDismiss();
            
            // Profile keys differ per platform: QQ (login_type 1) gives profile_image_url and
            // screen_name, WeChat (2) gives headimgurl and nickname. Any other type leaves both
            // fields as they were.
            if(login_type == 1){//QQ
            	headPicture= data.get("profile_image_url");
            	thirdLoginName= data.get("screen_name");
            }else if(login_type == 2){//微信
            	headPicture= data.get("headimgurl");
            	thirdLoginName= data.get("nickname");
            }
            
            openId = data.get("openid");
            
            // A missing or empty sex becomes 0; other non-numeric text would make Integer.valueOf
            // throw NumberFormatException.
            String m_sex = data.get("sex");
            if(m_sex == null || "".equals(m_sex)){
            	m_sex = "0";
            }
            sex = Integer.valueOf(m_sex);
            
            handler.sendEmptyMessage(2); 
            
        }  
  
        @Override  
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {  
            t.printStackTrace();
            SsamShowToast("onError" + t.getMessage());
            loadingDialogDismiss();
        }  
  
        @Override  
        public void onCancel(SHARE_MEDIA platform, int action) {  
            SsamShowToast("onCancel");
            loadingDialogDismiss();
        }  
  
    };  
	
	//根据是否获取到用户信息标识获取信息和third登陆  
    Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            // Message 1 fetches the profile for the platform saved by doOauthVerify, message 2
            // sends the collected profile to the server, and other codes are ignored.
            switch (msg.what) {  
            case 1: // 获取用户信息  
            	//获取相关授权信息  
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, umInfoAuthListener);  
                
                                    
                break;  
            case 2:  
            	thirdLogin();
            
                break;  
            default:  
                break;  
            }  
        }  
    };  
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initAllMembersView(Bundle savedInstanceState) {
		initActivity(true, R.string.login_title);
		setWhiteTitle(true);
		// Prefills both inputs with the account and password last saved after a successful
		// password login.
		rememberPassword = RememberPassword.getInstance(this);
		account_ed.setText(rememberPassword.getUserAccount());
		pwd_ed.setText(rememberPassword.getUserPwd());
		
		// The user id is set to -100 when the screen is set up, before any login stores the real
		// id.
		BuildConfig.setUserId(-100);

	}

	/**
	 * Reads and trims both inputs and hashes the password before any check. It shows a toast for
	 * an empty account or an empty password, and only when both are present sends user/loginToken
	 * with the account name alone.
	 */
	private void okHttpGetLoginToken() {

		user_account = account_ed.getText().toString().trim();
		user_pwd = pwd_ed.getText().toString().trim();
		md5Pwd = getMd5pwd(user_pwd);
		if (Strings.isNullOrEmpty(user_account)) {
			SsamShowToast(getStringXMLValue(R.string.please_enter_the_phone_number));
		} else if (Strings.isNullOrEmpty(user_pwd)) {
			SsamShowToast(getStringXMLValue(R.string.please_enter_password));
		} else {

			loadingDialog.show();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userName", user_account);
			okHttpHelper.doGet(onNextListener, "user/loginToken", params);

		}

	}

	private void okHttpGetApiToken(String loginToken) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userName", user_account);
		// With appKey K, token T and password p, userPwd is MD5(K + T + MD5(p)), so the plain
		// password is not among the params.
		String pw = Md5Util.getMD5Str(BuildConfig.appKey.toString() + loginToken + Md5Util.getMD5Str(user_pwd));
		params.put("userPwd", pw);
		params.put("deviceToken",getMyApplication().getDevice_token());
		okHttpHelper.doGet(onNextListener, "user/apiToken", params);

	}
	
	
	/**
	 * A null or empty avatar or nickname is sent as -100; openId and sex come from
	 * umInfoAuthListener and type from doOauthVerify.
	 */
	private void thirdLogin() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(headPicture == null||"".equals(headPicture)){
			headPicture = "-100";
		}
		if(thirdLoginName == null || "".equals(thirdLoginName)){
			thirdLoginName = "-100";
		}
		params.put("deviceToken",getMyApplication().getDevice_token());
		params.put("headPicture",headPicture);
		params.put("nickName",thirdLoginName);
		params.put("openId", openId);
		params.put("sex", sex);
		params.put("type", login_type);
		loadingDialog.show();
		okHttpHelper.doGet(onNextListener, "user/openId", params);

	}


	/**
	 * Colors the last two characters of the view's text red. Text shorter than two characters
	 * gives a negative span start, and setSpan throws.
	 */
	private void setPartTextColor(TextView view){
		
		String text = view.getText().toString();
		SpannableStringBuilder style=new SpannableStringBuilder(text);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_red));
		style.setSpan(redSpan, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(style);
		
	}
	

	@OnClick(R.id.login_fbt_submit)
	public void loginClick(View view) {

		okHttpGetLoginToken();

	}
	

	@OnClick(R.id.login_register_tv)
	public void registerClick(View view) {

		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(intent);
		// finish removes login from the stack when registration opens, whereas forgotClick leaves
		// it there.
		finish();
	}
	
	@OnClick(R.id.login_forgot_tv)
	public void forgotClick(View view) {

		Intent intent = new Intent();
        intent.setClass(this, RetrievePassWordActivity.class);
        startActivity(intent);
	}
	
	@OnClick(R.id.sl_wx_iv)
	public void loginwxClick(View view) {

		doOauthVerify(SHARE_MEDIA.WEIXIN);  
    
	}
	
	@OnClick(R.id.sl_qq_iv)
	public void loginqqClick(View view) {

		doOauthVerify(SHARE_MEDIA.QQ);  
        
	}
	
	 /**
	  * Passes every activity result on to mShareAPI so its authorization flow can report to the
	  * UMAuthListener callbacks.
	  */
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	    {  
	        super.onActivityResult(requestCode, resultCode, data);  
	        mShareAPI.onActivityResult(requestCode, resultCode, data);  
	    }  
	
	UMShareAPI mShareAPI ;
	SHARE_MEDIA platform;
	/**
	 * Saves the platform for handler's later getPlatformInfo call and sets login_type to 1 for QQ
	 * or 2 for any other platform. It then starts authorization, whose result arrives in
	 * umAuthListener.
	 */
	private void doOauthVerify(SHARE_MEDIA paltform){
		mShareAPI = UMShareAPI.get(this);
		platform = paltform;
		login_type = 2;
		if(paltform ==  SHARE_MEDIA.QQ){
			login_type = 1;
		}
		mShareAPI.isInstall(this, paltform);
		mShareAPI.doOauthVerify(this, paltform, umAuthListener);
		
	}
   
}
