/*
 * Runs the main screen: a three-page ViewPager switched by a title bar, plus a right-side drawer
 * menu. On creation it copies the stored user's token and id into BuildConfig, requests version
 * info over HTTP, and starts the Tencent AV context when the stored user counts as logged in.
 * EventBus events then report that AV login's result, unread-message counts, logout and
 * channel-category requests. Every HTTP reply arrives in one listener that branches on the request
 * path, so the loginToken then apiToken chain runs as one reply triggering the next request.
 * Toolbar actions that need an account first pass through isNoLogin, which can offer a login
 * dialog.
 */
package com.cn.galvatro.livevideo.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.Interface.MainTitleViewCallBack;
import com.cn.galvatro.library.SsamFragmentActivity;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.ChannelPpecies;
import com.cn.galvatro.library.eventbus.MessageCountEventBus;
import com.cn.galvatro.library.eventbus.TencentAVLoginEventBus;
import com.cn.galvatro.library.http.HttpUtils;
import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.myenum.MessageType;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.DownLoadAPKUtil;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.library.util.PathUtils;
import com.cn.galvatro.library.util.PermissionsUtil;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.MainTitleView;
import com.cn.galvatro.livevideo.Diaolg.ChannelSpeciesPW;
import com.cn.galvatro.livevideo.Diaolg.NetworkDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.FragmentAdapter;
import com.cn.galvatro.livevideo.base.BaseFragment4;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.fragment.ChannelFragments;
import com.cn.galvatro.livevideo.fragment.CommunicationFragment;
import com.cn.galvatro.livevideo.fragment.VideoRecyclerViewFragment;
import com.cn.galvatro.livevideo.listener.NetworkListener;
import com.cn.galvatro.livevideo.model.LoginToken;
import com.cn.galvatro.livevideo.model.RememberPassword;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.model.VersionInfoModel;
import com.cn.galvatro.livevideo.sp.ChannelSpeciesSP;
import com.cn.galvatro.livevideo.view.MenuRightView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 重构影视圈-主首页
 */
@ContentView(R.layout.act_main_fragments)
public class MainFragmentActivitys extends SsamFragmentActivity {

	@ViewInject(R.id.main_drawer_dly)
	private DrawerLayout mDrawer;
	@ViewInject(R.id.main_right_menu)
	private MenuRightView mMenu;

	@ViewInject(R.id.main_viewpager)
	private ViewPager mViewPager;
	// -0明星、1交流区、2频道
	private VideoRecyclerViewFragment celebFragment;//全部
	private CommunicationFragment communicationFragment;//交流区
	private ChannelFragments channelFragment;//频道
	/** frament装载类 */
	private ArrayList<BaseFragment4> fragmentList;

	/**
	 * Index of the selected page; it is set only when a title-bar tab is clicked, because
	 * onPageSelected does not write it.
	 */
	private int mIndex; // -0明星、1朋友、2频道
	/**
	 * Counts consecutive failed AV logins; it is reset to 0 here and on a successful login result.
	 */
	private int TencentAVLoginNum;// 腾讯互动认证失败-重新尝试处理

	@ViewInject(R.id.mian_topview_mtv)
	private MainTitleView tab_view;

	private RememberPassword rememberPassword;
	private UserInfoModel userInfo;
	
	private ChannelSpeciesSP speciesSP;//频道分类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering first lets this activity receive the EventBus events handled by the onEvent
		// methods below.
		EventBus.getDefault().register(this);
		checkNetwork();
		PermissionsUtil.checkAndRequestPermissions(MainFragmentActivitys.this);// 检查读写权限
		// Must be assigned before checkAppVersionCode, which sends its request through this
		// helper.
		okHttpHelper = HttpHelper.getInstance(MainFragmentActivitys.this);

		mMenu.setDrawer(mDrawer);
		userInfo = getMyApplication().getUserDatas();
		speciesSP = new ChannelSpeciesSP(this);
		// 设置布局的监听事件
		initViewPager();
		// The stored reason string is used as the API token, the same way the apiToken reply does
		// further down.
		BuildConfig.setApiToken(userInfo.reason);
		BuildConfig.setUserId(userInfo.userId);
		rightMenuListener();
		
		// Clearing the retry counter and the AV state before a login attempt makes a later failure
		// count from zero.
		TencentAVLoginNum = 0;
		getMyApplication().setTencentAVLoginType(TencentAVLoginType.TencentAVLogin_no_login);
		downLoadAPK = DownLoadAPKUtil.getInstance(MainFragmentActivitys.this);
		checkAppVersionCode();
		rememberPassword = RememberPassword.getInstance(MainFragmentActivitys.this);
		// A user whose login flag is set starts the AV context; so does a user whose id is above
		// -1 and whose sigCode is a non-null empty string. Any other user stays in the no-login
		// state.
		if(userInfo.isLoginOk()){
			getMyApplication().setTencentAVLoginType(TencentAVLoginType.TencentAVLogin_loading);
			getMyApplication().getQavsdkControlStartContext();
		}else if(-1<userInfo.userId&&userInfo.sigCode!=null&&"".equals(userInfo.sigCode)){
			getMyApplication().setTencentAVLoginType(TencentAVLoginType.TencentAVLogin_loading);
			getMyApplication().getQavsdkControlStartContext();
		}

	}


	@Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  

        // Reloads the user from the application and repeats the AV start check from onCreate, then
        // refreshes the unread badge with the stored count.
        userInfo = getMyApplication().getUserDatas();
		if(userInfo.isLoginOk()){
			getMyApplication().setTencentAVLoginType(TencentAVLoginType.TencentAVLogin_loading);
			getMyApplication().getQavsdkControlStartContext();
		}else if(-1<userInfo.userId&&userInfo.sigCode!=null&&"".equals(userInfo.sigCode)){
			getMyApplication().setTencentAVLoginType(TencentAVLoginType.TencentAVLogin_loading);
			getMyApplication().getQavsdkControlStartContext();
		}
		updateMessageNumUI(userInfo.count);//通知消息数
        
    } 
	
	
	protected boolean isTopActivity(){
		 ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		 // Reads only the first running task and compares its top class name against TAG with
		 // contains(), so any class name holding TAG counts as on top.
		 ActivityManager.RunningTaskInfo topActivity = am.getRunningTasks(1).get(0);
		 ComponentName cn = topActivity.topActivity;
		 boolean runBool =false;
		 if(cn.getClassName().contains(TAG)){
			 runBool =true;
		 }
		Log.d(TAG, "is Top Activity:"+runBool+";;name:"+cn.getClassName());
		 return runBool;
	}

	public void onEventMainThread(ChannelPpecies channelPpecies) {
		// Opens the category popup only while mIndex is 2, the channel page.
		if(mIndex==2){
			new ChannelSpeciesPW(this, tab_view);
		}
		
	}

	/**
	 * 有未读消息
	 * 
	 * @param countEventBus
	 */
	public void onEventMainThread(MessageCountEventBus countEventBus) {
		// Counts of other message types are ignored; only the overall count reaches the drawer
		// badge.
		if (MessageType.message_all == countEventBus.getMessageType()) {
			updateMessageNumUI(countEventBus.getCount());
		}
	}

	/**
	 * 退出登录
	 * 
	 * @param type
	 */
	public void onEventMainThread(TencentAVLoginType type) {
		// 退出
		if (TencentAVLoginType.TencentAVLogin_exitLogin == type) {
			// On logout the user id becomes -100, the badge drops to 0, the AV context is stopped
			// and userInfo is replaced by an empty model.
			BuildConfig.setUserId(-100);
			updateMessageNumUI(0);// 未读消息数
			getMyApplication().setTencentAVLoginType(TencentAVLoginType.TencentAVLogin_no_login);
			getMyApplication().getQavsdkControl().stopContext();
			userInfo = null;
			userInfo = new UserInfoModel();
		}

	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from delivering events to this activity after it is
		// destroyed; the category preferences are cleared at the same time.
		EventBus.getDefault().unregister(this);
		speciesSP.clear();
	}

	/***************** 部署Viewpager **********************/
	private void initViewPager() {
		fragmentList = new ArrayList<>();

		celebFragment = new VideoRecyclerViewFragment();
		communicationFragment = new CommunicationFragment();
		channelFragment = new ChannelFragments();

		fragmentList.add(celebFragment);
		fragmentList.add(communicationFragment);
		fragmentList.add(channelFragment);

		mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
		// A limit equal to the page count (3) keeps all three fragments alive while the user
		// switches pages.
		mViewPager.setOffscreenPageLimit(fragmentList.size());
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		
		tab_view.setOnItemClickListener(new MainTitleViewCallBack() {
			
			@Override
			public void onItemClickListener(int index) {
				// Clicking a tab moves the pager; swiping the pager reaches the title bar through
				// onPageSelected instead.
				mIndex=index;
				mViewPager.setCurrentItem(index);
			}
		});
		
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			tab_view.updateSelectTab(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	/***************** 导航按钮切换 **********************/

	@Event(value = R.id.mian_topview_communication)
	private void circleClick(View v) {
		// isNoLogin shows the login dialog itself, so this branch only needs to start the screen
		// when the user is logged in.
		if(!isNoLogin()){
			Intent intent = new Intent();
			intent.setClass(MainFragmentActivitys.this, CircleActivity.class);
			startActivity(intent);
		}
	
	}

	@Event(value = R.id.mian_topview_search)
	private void searchClick(View v) {
		if(!isNoLogin()){
			startActivity(new Intent(MainFragmentActivitys.this, SearchVideoActivity.class));
		}
	
	}

	@Event(value = R.id.mian_topview_me)
	private void mian_meClick(View v) {
		mDrawer.openDrawer(mMenu);
	}

	// 侧拉箭器监听
	private void rightMenuListener() {
		// 打开监听
		mDrawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			// 在抽屉打开的时候引用
			@Override
			public void onDrawerOpened(View drawerView) {
				// Each time the drawer opens, the menu is told to refresh its data.
				mMenu.getNetWoerk(true);
			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}
		});
	}

	
	private MyApplication getMyApplication() {
		// The application context is assumed to be MyApplication; the cast fails if it is any
		// other class.
		return (MyApplication) getApplicationContext();
	}

	DownLoadAPKUtil downLoadAPK;
	MyDialog versionDialog;
	HttpHelper okHttpHelper;
	/**
	 * 字符串MD5摘要
	 */
	protected String getStringToMD5pwdMD5(String s) {
		return Md5Util.getMD5Str(s);
	}

	/**
	 * EventBus runs onEventAsync handlers off the main thread, so the one-second sleep below does
	 * not block the UI. A result of 0 counts as success.
	 */
	public void onEventAsync(
			TencentAVLoginEventBus event) {

		if (event.getLoginResult() == 0) {
			TencentAVLoginNum = 0;
			getMyApplication().setTencentAVLoginType(TencentAVLoginType.TencentAVLogin_ok);
		} else if (event.isLogin()) {

			// Failures only retry when the event reports isLogin. Starting from 0, failures 1 to
			// 10 each wait one second and restart the context; the 11th failure pushes the counter
			// to 11 and sets the error state and message instead.
			TencentAVLoginNum += 1;
			if (TencentAVLoginNum > 10) {

				getMyApplication().setTencentAVLoginType(TencentAVLoginType.TencentAVLogin_error);
				String loginErrorMessage ="error code = " + event.getLoginResult() + ", desc = " + event.getErrorMsg();
				getMyApplication().setTencentAVLoginErrorMessage(loginErrorMessage);
			} else {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				getMyApplication().getQavsdkControlStartContext();

			}

		}

	}

	/**
	 * 提示客户更进应用-弹出框
	 * 
	 * @param msg
	 * @param downUrl
	 */
	private void updateVersionDialog(final boolean isForce, String msg, final String downUrl) {

		final String title = getString(R.string.version_update_title);

		// Dialog text is the update title followed by the server's description.
		versionDialog = new MyDialog(MainFragmentActivitys.this, title + msg, R.string.version_update_go,
				R.string.version_update_back, new ErrorDialogCallBack() {

					@Override
					public void errorClick(boolean isOk, String mssage) {
						if (isOk) {
							downLoadAPK.updateVersion(downUrl, PathUtils.LiveVideo_path);
							versionDialog = null;
						} else {
							// 强制更新
							if (isForce) {
								// Declining a forced update closes this activity; declining an
								// optional one only drops the dialog.
								finish();
							}
							versionDialog = null;
						}
					}
				});
		versionDialog.show();
	}
	public int getVersionCode() {
		PackageManager packageManager = getPackageManager();
		// Falls back to 1 when the package lookup fails, which makes any server version above 1
		// look newer.
		int versionCode = 1;
		try {
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/***
	 * 消息通知更新
	 * 
	 * @param count
	 */
	private void updateMessageNumUI(int count) {
		mMenu.checkNotice(count);
	}

	/****** 检查更新 ******/
	private void checkAppVersionCode() {
		HashMap<String, Object> params = new HashMap<>();
		// The server is asked for version info for the platform name held in BuildConfig; the
		// reply is handled in onNextListener under the same "version/info" key.
		params.put("appName", BuildConfig.platform.toString());
		okHttpHelper.doGet(onNextListener, "version/info", params);
	}

	/****************** 登录token校验 ********************/
	private void autoLogin() {
		SsamLog.d("HttpHelper", "..........userInfo.isLoginOk():" + userInfo.isLoginOk());
		if (userInfo.isLoginOk()) {
			SsamLog.d("HttpHelper", "..........userInfo.getLogin_state():" + userInfo.getLogin_state());
			// Clears the user id before re-authenticating; login_state 1 uses the
			// username/password token chain and 2 the third-party openId login.
			BuildConfig.setUserId(-100);
			if (userInfo.getLogin_state() == 1) {
				okHttpGetLoginToken();
			} else if (userInfo.getLogin_state() == 2) {
				HashMap<String, Object> params = new HashMap<>();
				params.put("deviceToken", getMyApplication().getDevice_token());
				params.put("headPicture", userInfo.headPicture);
				params.put("nickName", userInfo.thirdLoginName);
				params.put("openId", userInfo.thirdOpenId);
				params.put("sex", userInfo.sex);
				params.put("type", userInfo.thirdLoginType);
				okHttpHelper.doGet(onNextListener, "user/openId", params);
			}

		}
	}

	/**
	 * 获取用户登入令牌 用户登录Token
	 */
	private void okHttpGetLoginToken() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("userName", userInfo.getUserName());
		okHttpHelper.doGet(onNextListener, "user/loginToken", params);
	}

	/**
	 * 用户登录token on 获取ApiToken
	 * 
	 * @param loginToken
	 */
	private void okHttpGetApiToken(String loginToken) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("userName", userInfo.getUserName());
		// The password sent is MD5 of appKey, the fresh login token and MD5 of the saved auto
		// password joined in that order, so each login token gives a different value.
		String pw = Md5Util.getMD5Str(BuildConfig.appKey.toString() + loginToken +Md5Util.getMD5Str(userInfo.getAuto_pwd()));
		params.put("userPwd", pw);
		params.put("deviceToken", getMyApplication().getDevice_token());
		okHttpHelper.doGet(onNextListener,"user/apiToken", params);
	}

	private HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {

		@Override
		public void onNext(HttpResult result, String requestCode, HttpType httpType) {
			// A failed result only shows its reason as a toast, whatever the request; the branches
			// below match requestCode against the paths given to doGet.
			if (!result.state) {
				SsamShowToast(result.reason);
			} else if ("version/info".equals(requestCode)) {
				// 可更新版本
				VersionInfoModel versionData = result.getData(VersionInfoModel.class);
				int localCode = getVersionCode();
				// Example: local 5, server 8, minVersion 6 gives a forced update; with minVersion
				// 4 it is optional; local 8 or higher shows no dialog.
				if (localCode < versionData.versionCode) {
					boolean isForce = false;
					if (localCode < versionData.minVersion) {
						isForce = true;
					}
					updateVersionDialog(isForce, versionData.description, versionData.downloadUrl);
				}
			} else if ("user/loginToken".equals(requestCode)) {
				LoginToken loginToken = result.getData(LoginToken.class);
				// The login token reply immediately triggers the apiToken request, the second step
				// of the chain.
				okHttpGetApiToken(loginToken.getLoginToken());
			} else if ("user/apiToken".equals(requestCode)) {
				UserInfoModel userData = result.getData(UserInfoModel.class);
				userData.setCount(result.count);
				userData.setReason(result.reason);
				// The saved password is stored as its MD5 and the auto password is kept alongside
				// it, so the same chain can run again later.
				userData.setUserPassword(Md5Util.getMD5Str(userInfo.getAuto_pwd()));
				userData.setLoginOk(true);
				userData.setIsautoLogin(false);
				userData.setLogin_state(1);
				userData.setAuto_pwd(userInfo.getAuto_pwd());
				// 更新用户信息
				getMyApplication().set_userInfo(userData);
				// 更新apiToken
				BuildConfig.setApiToken(result.reason);
				BuildConfig.setUserId(userData.userId);

				// Saves the username with the plain auto password for the next login.
				rememberPassword.save_loginData(userData.getUserName(),userInfo.getAuto_pwd());
			} else if ("user/openId".equals(requestCode)) {
				UserInfoModel userData = result.getData(UserInfoModel.class);
				// A null payload leaves user data and BuildConfig unchanged.
				if(userData!=null){
					userData.setCount(result.count);
					// For third-party users the stored password is the MD5 of the username
					// returned by the server.
					userData.setUserPassword(getStringToMD5pwdMD5(userData.userName));
					userData.setReason(result.reason);
					userData.setLoginOk(true);
					userData.setIsautoLogin(false);
					userData.setLogin_state(2);
					userData.setThirdLoginType(userInfo.thirdLoginType);
					userData.setThirdLoginName(userInfo.thirdLoginName);
					userData.setThirdOpenId(userInfo.thirdOpenId);
					// 更新用户信息
					getMyApplication().set_userInfo(userData);
					// 更新apiToken
					BuildConfig.setApiToken(result.reason);
					BuildConfig.setUserId(userData.userId);
				}
				
			}
		}
	};

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	protected boolean isNoLogin() {
		// Reads the login flag from the application each time instead of the cached userInfo
		// field.
		boolean is = !getMyApplication().getUserDatas().loginOk;
		if (is) {
			showNoLogin();
		}
		return is;
	}

	private MyDialog exitDialog;

	/**
	 * 未登录提示对话框
	 */
	protected void showNoLogin() {
		exitDialog = new MyDialog(MainFragmentActivitys.this, R.string.toast_no_login,
				R.string.toast_no_login_goto, R.string.toast_no_login_cancel, dialogCallBack);
		exitDialog.show();
	}

	ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {

		@Override
		public void errorClick(boolean isOk, String mssage) {
			if (isOk) {
				Intent intent = new Intent();
				intent.setClass(MainFragmentActivitys.this, LoginActivity.class);
				startActivity(intent);
			}
			// The dialog reference is dropped after either button; only confirming opens the login
			// screen.
			exitDialog = null;
		}

	};

	/****************** 网络流量提醒 ********************/
	private void checkNetwork() {
		// The dialog appears only when a network is available and the mobile connection is active;
		// both of its listener callbacks do nothing.
		if (isNetworkLimitations()) {
			new NetworkDialog(this, new NetworkListener() {

				@Override
				public void plays() {
				}

				@Override
				public void stop() {
				}
			}).show();
		}
	}

	protected boolean isNetworkLimitations() {
		return HttpUtils.isNetworkAvailable(this) && HttpUtils.isMobileConnected(this);
	}

}
