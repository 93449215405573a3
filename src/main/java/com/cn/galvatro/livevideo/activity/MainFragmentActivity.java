/*
 * Main screen that holds three preloaded fragments behind a bottom tab bar, shows one at a time,
 * and starts the login and update flows. onCreate reads the stored user from the application,
 * starts auto-login and a version check through the shared callBack, and starts the video-server
 * login. callBack chains a loginToken reply into an apiToken request and stores the resulting user
 * on the application. EventBus handlers update message counts on the first two fragments, reset
 * state on logout, and retry failed video-server logins. The static fragment array and the
 * selected position are shared by showFragments, updateMessageNumUI and the tab listener.
 */
package com.cn.galvatro.livevideo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cn.galvatro.library.ErrorDialog;
import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.SsamFragmentActivity;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.MessageCountEventBus;
import com.cn.galvatro.library.eventbus.TencentAVLoginEventBus;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.myenum.MessageType;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.DownLoadAPKUtil;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.library.util.PathUtils;
import com.cn.galvatro.library.util.PermissionsUtil;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.fragment.CirclesFragment;
import com.cn.galvatro.livevideo.fragment.VideoListFragment;
import com.cn.galvatro.livevideo.listener.IMainBottonTabListener;
import com.cn.galvatro.livevideo.model.LoginToken;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.model.VersionInfoModel;
import com.cn.galvatro.livevideo.view.MainBottonView;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主Activity界面
 */
@ContentView(R.layout.act_main_fragment)
public class MainFragmentActivity extends SsamFragmentActivity {

	/**
	 * Tab bar whose selectTab callbacks are routed to showFragments.
	 */
	@ViewInject(R.id.main_botton_tab_view)
	private MainBottonView tab_view;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Static, so each onCreate refills it. Index 0 is the video list, 1 is circles and 2 is me, as
	 * wired in onCreate.
	 */
	private static Fragment[] mFragments;
	/**
	 * -1 means nothing is shown yet, so the first showFragments(0, ...) call always passes the
	 * changed-position check.
	 */
	private int selectFragmentPosition = -1;

	private UserInfoModel userInfo;
	ErrorDialog dialog;
	MyDialog exitDialog;
	DownLoadAPKUtil downLoadAPK;
	MyDialog versionDialog;
	/**
	 * Counts consecutive failed video-server logins. It is reset to zero in onCreate and on each
	 * success.
	 */
	private int TencentAVLoginNum;
	public static String videoPlayTag;
	MyDialog tencentErrorDialog;

	@ViewInject(R.id.main_iv_help)
	private ImageView iv_help;
	/***
	 * SharedPreference SP_NAME 名称
	 **/
	private final String SP_NAME = "user_datas";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Defaults to true when the key is absent, so the help image shows until it is tapped once.
	 */
	private boolean isFirstLogin;

	/** 程序入口 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before the content view is added, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		PermissionsUtil.checkAndRequestPermissions(this);
		// Must be loaded before autoLogin, which reads its login flags and credentials.
		userInfo = getMyApplication().getUserDatas();

		/** 自动登录 */
		autoLogin();

		/** 注册 EventBus */
		EventBus.getDefault().unregister(this);
		// Unregistering first keeps a second register call on the same subscriber from throwing in
		// EventBus.
		EventBus.getDefault().register(this);

		TencentAVLoginNum = 0;
		getMyApplication().setTencentAVLoginType(
				TencentAVLoginType.TencentAVLogin_no_login);

		downLoadAPK = DownLoadAPKUtil.getInstance(MainFragmentActivity.this);

		/** 检查应用版本号 */
		checkAppVersionCode();

		// Sets the API token from the stored reason. A later apiToken or openId reply replaces it
		// with the server's reason.
		BuildConfig.setApiToken(userInfo.reason);

		/** 是否显示新功能Tips 在 SharedPreferences 获取 **/
		sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
		isFirstLogin = sp.getBoolean("isFirstLogin", true);
		if (!isFirstLogin) {
			iv_help.setVisibility(View.GONE);
		}

		// The fragments are declared in the layout and looked up by id, not created here.
		mFragments = new Fragment[3];
		fragmentManager = getSupportFragmentManager();
		mFragments[0] = fragmentManager
				.findFragmentById(R.id.fragment_video_list);
		mFragments[1] = fragmentManager
				.findFragmentById(R.id.fragment_circles);
		mFragments[2] = fragmentManager.findFragmentById(R.id.fragment_me);
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1])
				.hide(mFragments[2]);
		// Shows the video list first.
		showFragments(0, checkLogin());

		tab_view.setMainBottonTabListener(new IMainBottonTabListener() {

			public void selectTab(int position, boolean isLogin) {
				showFragments(position, isLogin);
			}
		});

		// 登录视频服务器
		if (userInfo.isLoginOk()) {
			// Marks the video-server login as loading. The result arrives later as a
			// TencentAVLoginEventBus, handled by onEventAsync.
			getMyApplication().setTencentAVLoginType(
					TencentAVLoginType.TencentAVLogin_loading);
			getMyApplication().getQavsdkControlStartContext();
		} else if (-1 < userInfo.userId && userInfo.sigCode != null
				&& "".equals(userInfo.sigCode)) {
			// 如果用户没有登录服务器.默认进入APP, 使用默认账号登录到视频服务器
			getMyApplication().setTencentAVLoginType(
					TencentAVLoginType.TencentAVLogin_loading);
			// This branch runs only for a non-negative userId whose sigCode is non-null and empty.
			getMyApplication().getQavsdkControlStartContext();
		}
	}

	// 更新消息数
	private void updateMessageNumUI(int count) {
		// The casts require fragment 0 to be a VideoListFragment and fragment 1 a CirclesFragment.
		// The me fragment gets no count.
		VideoListFragment fragment = (VideoListFragment) mFragments[0];
		fragment.updateMessageNum(count);
		CirclesFragment circles = (CirclesFragment) mFragments[1];
		circles.updateMessageNum(count);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the user so the login branches and the message count below use what the
		// application holds now.
		userInfo = getMyApplication().getUserDatas();
		// 登录视频服务器
		if (userInfo.isLoginOk()) {
			getMyApplication().setTencentAVLoginType(
					TencentAVLoginType.TencentAVLogin_loading);
			getMyApplication().getQavsdkControlStartContext();
		} else if (-1 < userInfo.userId && userInfo.sigCode != null
				&& "".equals(userInfo.sigCode)) {
			// 如果用户没有登录服务器.默认进入APP, 使用默认账号登录到视频服务器
			getMyApplication().setTencentAVLoginType(
					TencentAVLoginType.TencentAVLogin_loading);
			getMyApplication().getQavsdkControlStartContext();
		}

		updateMessageNumUI(userInfo.count);
	}

	/**
	 * 退出登录
	 * 
	 * @param type
	 */
	public void onEventMainThread(TencentAVLoginType type) {
		// Only exitLogin acts here. Other login types are ignored.
		if (TencentAVLoginType.TencentAVLogin_exitLogin == type) {
			// 清空消息数
			updateMessageNumUI(0);

			getMyApplication().setTencentAVLoginType(
					TencentAVLoginType.TencentAVLogin_no_login);
			getMyApplication().getQavsdkControl().stopContext();
			userInfo = null;
			// Replaces the user with an empty model, so later callBack replies that read userInfo
			// credentials see no stored data.
			userInfo = new UserInfoModel();
		}
	}

	/**
	 * 更新消息数
	 * 
	 * @param countEventBus
	 */
	public void onEventMainThread(MessageCountEventBus countEventBus) {
		// Only message_all counts reach the tabs.
		if (MessageType.message_all == countEventBus.getMessageType()) {
			updateMessageNumUI(countEventBus.getCount());
		}
	}

	/**
	 * 腾讯视频服务器登录消息
	 * 
	 * @param event
	 * 
	 */
	public void onEventAsync(TencentAVLoginEventBus event) {
		// onEventAsync runs off the main thread, so the sleep below does not block the UI.
		if (event.getLoginResult() == 0) {
			// 登陆成功

			TencentAVLoginNum = 0;

			getMyApplication().setTencentAVLoginType(
					TencentAVLoginType.TencentAVLogin_ok);
		} else {
			// Failures with isLogin false are neither counted nor retried.
			if (event.isLogin()) {
				TencentAVLoginNum++;

				// Example: after 10 failures the counter is 10 and a retry still runs. The 11th
				// failure makes it 11, marks error, stores the code and description on the
				// application, and stops retrying.
				if (10 < TencentAVLoginNum) {
					getMyApplication().setTencentAVLoginType(
							TencentAVLoginType.TencentAVLogin_error);

					String loginErrorMessage = "error code = "
							+ event.getLoginResult() + ", desc = "
							+ event.getErrorMsg();

					getMyApplication().setTencentAVLoginErrorMessage(
							loginErrorMessage);
				} else {
					// 登陆失败, 重新登陆
					try {
						// Waits one second between retries.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					getMyApplication().getQavsdkControlStartContext();
				}
			}
		}
	}

	/**
	 * 收到字符串事件时记录日志并切回第一个标签
	 * 
	 * @param content
	 */
	public void onEventMainThread(String content) {
		SsamLog.i("HttpHelper", content);
		// Moves the tab bar back to the first tab.
		tab_view.updateSelect(0);
	}

	@Event(R.id.main_iv_help)
	private void iv_helpClick(View v) {
		// Persists the flag so onCreate hides the help image on later launches.
		editor.putBoolean("isFirstLogin", false);
		editor.commit();
		iv_help.setVisibility(View.GONE);
	}

	/**
	 * 切换Fragment
	 * 
	 * @param position
	 * @param isLogin
	 */
	private void showFragments(int position, boolean isLogin) {
		SsamLog.i("HttpHelper", position + ":" + selectFragmentPosition);
		// Tapping the tab that is already selected does nothing.
		if (selectFragmentPosition != position) {
			selectFragmentPosition = position;
			// Hides all three fragments and shows the chosen one in a single transaction.
			// commitAllowingStateLoss still commits after state is saved, but the change can be
			// lost if the activity is restored.
			fragmentTransaction = fragmentManager.beginTransaction()
					.hide(mFragments[0]).hide(mFragments[1])
					.hide(mFragments[2]);
			fragmentTransaction.show(mFragments[position])
					.commitAllowingStateLoss();
		}
	}

	/** 获取Application */
	private MyApplication getMyApplication() {
		// The cast requires the application class to be MyApplication.
		return (MyApplication) getApplicationContext();
	}

	/**
	 * 检查是否登录
	 * 
	 * @return boolean true 已登录， flase 未登录
	 */
	private boolean checkLogin() {
		// Reads the application's current user, not the userInfo field.
		return getMyApplication().getUserDatas().loginOk;
	}

	/**
	 * 提示没有登录的Dialog
	 */
	private void noLoginDialog() {
		// Uses the shared dialogCallBack, where confirming opens SelectLoginActivity.
		exitDialog = new MyDialog(MainFragmentActivity.this,
				R.string.toast_no_login, R.string.toast_no_login_goto,
				R.string.toast_no_login_cancel, dialogCallBack);
		exitDialog.show();
	}

	/** 对话框回调接口 */
	ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {

		@Override
		public void errorClick(boolean isOk, String mssage) {
			if (isOk) {
				Intent intent = new Intent();
				intent.setClass(MainFragmentActivity.this,
						SelectLoginActivity.class);
				startActivity(intent);
			}
			// Both dialog fields are cleared whichever button was clicked, so the Handler can show
			// a new video-login error dialog later.
			exitDialog = null;
			tencentErrorDialog = null;
		}
	};

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Runs after unregistering, so no further login events restart the context.
		getMyApplication().getQavsdkControl().stopContext();
		super.onDestroy();
	}

	/** 自动登录 */
	private void autoLogin() {
		/** 登录 */
		if (userInfo.isLoginOk() && userInfo.isautoLogin) {
			// login_state 1 requests a login token with the stored user name, and the reply
			// continues in callBack. State 2 posts the third-party fields. Any other value sends
			// nothing.
			if (userInfo.getLogin_state() == 1) {
				/** 直接登录 */
				myHttpHelper.getLoginToken(userInfo.userName, callBack);
			} else if (userInfo.getLogin_state() == 2) {
				/** 第三方登录 */
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("deviceToken", getMyApplication().getDevice_token());
				params.put("headPicture", userInfo.headPicture);
				params.put("nickName", userInfo.thirdLoginName);
				params.put("openId", userInfo.thirdOpenId);
				params.put("sex", userInfo.sex);
				params.put("type", userInfo.thirdLoginType);
				// The reply is tagged "openId" and matched in callBack.
				httpHelper.doPost(HttpConfig.action_openId, false, params,
						callBack, "openId");
			}
		}
	}

	/** 获取新版本 */
	private void checkAppVersionCode() {
		// The reply comes back tagged "/version/info" in callBack.
		myHttpHelper.getAppVersionCode(BuildConfig.platform.toString(),
				callBack);
	}

	/**
	 * 请求更新APP
	 * 
	 * @param isForce
	 * @param msg
	 * @param downUrl
	 */
	private void updateVersionDialog(final boolean isForce, String msg,
			final String downUrl) {

		String title = getString(R.string.version_update_title);

		// The message is the title string followed by the server's description.
		versionDialog = new MyDialog(MainFragmentActivity.this, title + msg,
				R.string.version_update_go, R.string.version_update_back,
				new ErrorDialogCallBack() {

					@Override
					public void errorClick(boolean isOk, String mssage) {
						if (isOk) {
							downLoadAPK.updateVersion(downUrl,
									PathUtils.LiveVideo_path);
							versionDialog = null;
						} else {
							// Declining a forced update closes this activity.
							if (isForce) {
								finish();
							}
							versionDialog = null;
						}
					}
				});
		versionDialog.show();
	}

	/**
	 * 生成MD5密码
	 * 
	 * @param str
	 * @return
	 */
	protected String getStringToMD5pwdMD5(String str) {
		// Used for the password field: from the plain auto password after apiToken, or from the
		// user name after openId.
		return Md5Util.getMD5Str(str);
	}

	/** 获取应用版本号 */
	public int getVersionCode() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			return packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to 1 when the package is not found, so any server versionCode above 1 offers
		// an update.
		return 1;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only what code 10000 is handled, and obj must be non-null. A dialog is created only
			// when none is already open.
			if (10000 == msg.what) {
				String message = getString(R.string.toast_tencent_av_login_error_msg)
						+ msg.obj.toString();
				// 显示登录失败
				if (tencentErrorDialog == null) {
					tencentErrorDialog = new MyDialog(MainFragmentActivity.this,
							message, R.string.toast_no_login_goto,
							R.string.toast_no_login_cancel, dialogCallBack);
					tencentErrorDialog.show();
				}

			}
		}
	};

	/**
	 * 注册增加消息的listner
	 */
	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {

			// Each custom element is decoded as UTF-8 text and split on "&". The second field is
			// read as an integer action.
			for (TIMMessage msg : msgs) {
				for (int i = 0; i < msg.getElementCount(); i++) {
					Log.d(TAG, "new msg:" + msg.getElement(i).getType() + ":");
					if (TIMElemType.Custom == msg.getElement(i).getType()) {
						try {

							String data = new String(
									((TIMCustomElem) msg.getElement(i))
											.getData(), "UTF-8");

							Log.i(TAG, " inviteVC handleCustomMsg  :" + data);

							String[] splitItems = data.split("&");
							// The data needs at least two fields with an integer second field.
							// Index and number-format exceptions are not caught here.
							int action = Integer.parseInt(splitItems[1]);

							for (int z = 0; z < splitItems.length; z++) {
								Log.d(TAG, " splitItems :"
										+ splitItems[z] + " loop " + z);
							}
							// Actions 0x07 and 0x0A show toasts saying the host started or ended a
							// live stream. Other actions are only logged.
							switch (action) {
							case 0x07:
								SsamShowToast(data + "主播开始直播");
								break;
							case 0x0A:
								SsamShowToast(data + "主播结束直播");
								break;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

				}
			}

			return false;
		}

	};

	/**
	 * 设置消息回调
	 */
	private void SetMessageListener() {
		// Registers msgListener with TIMManager.
		TIMManager.getInstance().addMessageListener(msgListener);

	}

	/** 服务器回调 */
	HttpResultCallBack callBack = new HttpResultCallBack() {

		public void httpResult(String msg, HttpModel result, String requestCode) {
			// Any failed reply only shows its reason as a toast, whatever request it answered.
			if (!result.state) {
				SsamShowToast(result.reason);
			} else {
				if ("loginToken".equals(requestCode)) {
					LoginToken loginToken = result.getData(LoginToken.class);
					SsamLog.d("HttpHelper", "getMyApplication().getDevice_token():"
							+ getMyApplication().getDevice_token());
					// Chains the loginToken reply into the apiToken request, using the device
					// token, the stored user name and the auto password.
					myHttpHelper.getApiToken(
							getMyApplication().getDevice_token(),
							loginToken.getLoginToken(), userInfo.getUserName(),
							userInfo.getAuto_pwd(), callBack);
				} else if ("apiToken".equals(requestCode)) {
					// Builds the logged-in user from the apiToken reply. It keeps the plain auto
					// password alongside its MD5, stores the user on the application, and
					// refreshes the counts.
					UserInfoModel user = result.getData(UserInfoModel.class);
					user.setCount(result.count);
					user.setReason(result.reason);
					user.setUserPassword(getStringToMD5pwdMD5(userInfo.auto_pwd));
					user.setLoginOk(true);
					user.setLogin_state(1);
					// 记住上一次铭文密码
					user.setAuto_pwd(userInfo.auto_pwd);
					getMyApplication().set_userInfo(user);

					BuildConfig.setApiToken(result.reason);

					updateMessageNumUI(result.count);
				} else if ("/version/info".equals(requestCode)) {
					// 版本信息请求

					VersionInfoModel versionInfo = result
							.getData(VersionInfoModel.class);

					int versionCode = getVersionCode();

					// Example: installed 5, server versionCode 7, minVersion 6 gives a forced
					// update. With minVersion 5 the update is optional. With server versionCode 5
					// nothing is shown.
					if (versionCode < versionInfo.versionCode) {

						boolean isForce = false;

						if (versionCode < versionInfo.minVersion) {
							// 需要强制更新，请求下载APP
							isForce = true;
						}

						updateVersionDialog(isForce,
								versionInfo.description,
								versionInfo.downloadUrl);
					}

				} else if ("openId".equals(requestCode)) {
					// 第三方登录

					UserInfoModel datas = result.getData(UserInfoModel.class);
					// A reply without data leaves the stored user and token unchanged.
					if (datas != null) {
						datas.setCount(result.count);
						datas.setUserPassword(getStringToMD5pwdMD5(datas.userName));
						datas.setReason(result.reason);
						datas.setLoginOk(true);
						datas.setIsautoLogin(true);
						datas.setLogin_state(2);

						// The third-party login fields are carried over from the stored user.
						datas.setThirdLoginType(userInfo.thirdLoginType);
						datas.setThirdLoginName(userInfo.thirdLoginName);
						datas.setThirdOpenId(userInfo.thirdOpenId);

						// 保存到Application
						getMyApplication().set_userInfo(datas);

						BuildConfig.setApiToken(result.reason);
					}
				}
			}
		}
	};

}
