/*
 * Plays a recorded video from the intent's video data in an embedded player while joining that
 * video's chat group, so live chat, likes and viewer counts arrive over the event bus during
 * playback. onCreate reads the intent, registers with the event bus, joins the group, builds the
 * player's title menu and starts playback of a single MP4 source. Full-screen and portrait layouts
 * are switched from the player's toggle handler, the back menu entry, the back key and the header
 * button, all through updateVideoViewHeight plus an orientation request. Follow and collection
 * requests share one HTTP callback that tells them apart by request code and updates local state.
 * Leaving the group before finishing happens in every exit path shown.
 */
package com.cn.galvatro.livevideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.Interface.ChatMessageListener;
import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.TIMEventBus;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.AvRoomChatType;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.tencent.avsdk.AVRoomUtil;
import com.cn.galvatro.library.tencent.avsdk.ChatEntity;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.library.view.ViewPageLiveBottom;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;
import com.tencent.qcload.playersdk.ui.PlayerActionInterface;
import com.tencent.qcload.playersdk.ui.TitleMenu;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_repaly_video)
public class ReplayVideoPlayActivity extends BaseActivity {

	@ViewInject(R.id.player)
	private VideoRootFrame player;

	/* 声明一个 WakeLock 对象 */
	private PowerManager.WakeLock wakeLock;

	@ViewInject(R.id.replay_vis)
	private ViewPageLiveBottom live_bottom;

	@ViewInject(R.id.replay_title_tv)
	private TextView title_tv;

	@ViewInject(R.id.replay_watch_count_tv)
	private TextView watch_count_tv;

	@ViewInject(R.id.replay_nickname_tv)
	private TextView user_name_tv;

	@ViewInject(R.id.replay_icon_iv)
	private FilterImageView user_icon;

	@ViewInject(R.id.replay_fen_iv)
	private ImageView fen_iv;

	@ViewInject(R.id.replay_fen_tv)
	private TextView fen_tv;

	@ViewInject(R.id.replay_rl_star_info)
	private RelativeLayout rl_star_info;

	@ViewInject(R.id.replay_video_layer_ll)
	private RelativeLayout video_layer_ui;

	@ViewInject(R.id.player_loading_error)
	private RelativeLayout loading_error;

	@ViewInject(R.id.rv_buffer_rly)
	private RelativeLayout rv_buffer_rly;
	
	@ViewInject(R.id.replay_screen_layout)
	private LinearLayout av_user_info_lly;

	private InputMethodManager mInputKeyBoard;

	/**
	 * Mirrors the last argument given to updateVideoViewHeight; the back key and header button
	 * read it to decide between restoring portrait and leaving.
	 */
	private boolean isFullScreen;

	private boolean isShowToolbar = false;

	/**
	 * Taken from videoInfo.chatId; the same id is used to join the group here and to destroy the
	 * session on every exit path.
	 */
	private String groupId;

	private boolean collection_state;

	private int collection_count;

	private VideoInfoModel videoInfo;

	private String videoUrl = null;

	private AVRoomUtil avRoomUtil;

	private UserInfoModel model;

	/**
	 * Starts at 0 and becomes 1 only after a successful follow request, so the first label shown
	 * is the not-followed one.
	 */
	private int fan_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before the content view is set, which the base
		// onCreate triggers, so these window calls come before super.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		// Runs after super so the injected bottom panel already exists when it may be told to
		// forbid sending.
		checkTencentLoginError();

		// Must precede joinGroup, since groupId and videoInfo are only filled from the intent
		// here.
		getIntentData();

		getEventBus().register(this);

		avRoomUtil = AVRoomUtil.getInstance();

		initView();

		// The field starts false, so this leaves it true.
		isShowToolbar = !isShowToolbar;

		avRoomUtil.joinGroup(this, groupId);

		initTitleMenu();

		videoUrl = videoInfo.videoUrl;

		// An empty URL is still handed to the player, so its onError listener is what shows the
		// loading-error layer.
		if (isNullOrEmpty(videoUrl)) {
			/* **测试数据,出错 */
			videoUrl = "sssssssss";
		}

		// Playback starts in the small portrait layout, which also sets isFullScreen to false.
		updateVideoViewHeight(false);

		List<VideoInfo> vs = new ArrayList<VideoInfo>();
		VideoInfo v1 = new VideoInfo();
		v1.description = "标清";
		v1.type = VideoInfo.VideoType.MP4;
		v1.url = videoUrl;
		vs.add(v1);

		player.setListener(new PlayerListener() {

			@Override
			public void onStateChanged(int state) {
				LogD(TAG, "player states:" + state);
				// 状态 3 时隐藏缓冲提示
				if (3 == state) {
					rv_buffer_rly.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Exception arg0) {
				arg0.printStackTrace();
				Log.d(TAG, "视频播放失败:" + arg0);
				// On a playback error the buffering overlay is replaced by the error layer.
				rv_buffer_rly.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
			}
		});

		player.play(vs);

		player.setToggleFullScreenHandler(new UiChangeInterface() {

			@Override
			public void OnChange() {
				LogD(TAG,
						"player isFullScreen:" + player.isFullScreen());
				// The branch follows the player's own flag as read inside the callback: true
				// restores the bottom panel, star info and portrait layout; false hides them,
				// closes the keyboard and goes landscape with the enlarged layer.
				if (player.isFullScreen()) {
					live_bottom.setVisibility(View.VISIBLE);
					rl_star_info.setVisibility(View.VISIBLE);
					updateVideoViewHeight(false);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					// 隐藏热点模块
					HideSoftKeyboard();
					live_bottom.setVisibility(View.GONE);
					rl_star_info.setVisibility(View.GONE);
					updateVideoViewHeight(true);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
	}

	// 全屏／恢复
	private void updateVideoViewHeight(boolean isMax) {
		// In full screen the two screen dimensions from the base class are swapped, so the layer
		// fills the screen after the switch to landscape; in portrait it keeps the screen width
		// and a fixed height from dimens.
		isFullScreen = isMax;
		ViewGroup.LayoutParams lp = video_layer_ui.getLayoutParams();
		if (isMax) {
			lp.width = screan_height;
			lp.height = screan_width;
		} else {
			lp.width = screan_width;
			lp.height = (int) getResources().getDimension(
					R.dimen.video_small_view_replay_height);
		}
		video_layer_ui.requestLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
		// Pairs with the register call in onCreate so this activity stops receiving events once
		// destroyed.
		getEventBus().unregister(this);
	}

	private void initTitleMenu() {
		List<TitleMenu> videoTitleMenus = new ArrayList<TitleMenu>();
		TitleMenu t1 = new TitleMenu();
		t1.iconId = R.mipmap.video_back;
		// The back entry only restores the portrait layout; it never finishes the activity.
		t1.action = new PlayerActionInterface() {

			@Override
			public void action() {
				live_bottom.setVisibility(View.VISIBLE);
				rl_star_info.setVisibility(View.VISIBLE);
				updateVideoViewHeight(false);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		};
		videoTitleMenus.add(t1);

		TitleMenu t2 = new TitleMenu();

		TitleMenu t3 = new TitleMenu();
		t3.iconId = R.mipmap.video_share;
		t3.action = new PlayerActionInterface() {

			@Override
			public void action() {
				SsamShowToast("分享");
			}
		};
		videoTitleMenus.add(t3);
		player.setMenu(videoTitleMenus);
	}

	/**
	 * Cleared by dialogCallBack whichever button was pressed.
	 */
	MyDialog exitDialog;

	ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {

		@Override
		public void errorClick(boolean isOk, String mssage) {
			// Only a confirmed choice leaves the chat group and finishes; a cancelled one just
			// drops the dialog reference.
			if (isOk) {
				if (avRoomUtil.isJoinGroup()) {
					avRoomUtil.destroyTIM(false, groupId);
				}
				finish();
			}
			exitDialog = null;
		}
	};

	private void exitDialog() {
		// destroyTIM is only called when a group was actually joined, so failing to join never
		// blocks leaving.
		if (avRoomUtil.isJoinGroup()) {
			avRoomUtil.destroyTIM(false, groupId);
		}
		finish();
		
	}

	/** 退出视频播放 ***/
	public void onEventMainThread(ExitVideo event) {
		// Any exception from leaving the group is printed and swallowed, so the event handler does
		// not propagate it.
		try {
			if (avRoomUtil.isJoinGroup()) {
				avRoomUtil.destroyTIM(false, groupId);
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LogD(TAG,
					"player onKeyUp isFullScreen:" + isFullScreen);
			// The back key first leaves full screen; only a back press in portrait exits the
			// activity.
			if (null != player && isFullScreen) {
				live_bottom.setVisibility(View.VISIBLE);
				rl_star_info.setVisibility(View.VISIBLE);
				updateVideoViewHeight(false);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				exitDialog();
			}

			break;
		default:
			break;
		}
		// False is returned for every key, so the key-up is never reported as consumed.
		return false;
	}

	@Event(R.id.base_head_iv_left)
	private void exitClick(View v) {
		LogD(TAG, "player exitClick isFullScreen:" + isFullScreen);
		if (null != player && isFullScreen) {
			live_bottom.setVisibility(View.VISIBLE);
			rl_star_info.setVisibility(View.VISIBLE);
			updateVideoViewHeight(false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			exitDialog();
		}
	}

	@Event(R.id.base_head_iv_right)
	private void shareClick(View v) {
		showPopMenu(live_bottom, videoInfo,this);
		
	}

	@Event(R.id.replay_rl_star_info)
	private void starInfoClick(View v) {
		
		// Logged-out users get nothing beyond what isNoLogin does; otherwise the star page opens
		// with the video's iconId under the same "msg1" key this activity reads its own data from.
		getUserInfoModel();
		if (isNoLogin(this)) {
			return;
		}
		Intent intent = new Intent(this, StarInfoActivity.class);
		intent.putExtra("msg1", videoInfo.iconId);
		startActivity(intent);
	}

	@Event(R.id.replay_fullscreen_iv)
	private void fullScreenClick(View v) {
		SsamShowToast("设置全频");
	}

	@Event(R.id.replay_fen_layout)
	private void fenClick(View v) {
		set_fan();
	}

	private void getIntentData() {

		// The chat listener is attached first; it uses avRoomUtil only when a message is sent,
		// which happens after onCreate assigns it.
		initIMView();

		model = getUserInfoModel();

		videoInfo = (VideoInfoModel) getIntent().getSerializableExtra(
				"msg1");
		// The intent must carry a VideoInfoModel under "msg1"; every later step reads its fields.
		groupId = videoInfo.chatId;
		title_tv.setText("" + videoInfo.replayName);
		watch_count_tv.setText("" + videoInfo.count);
		user_name_tv.setText(videoInfo.nickName);
		collection_state = videoInfo.collectState;
		collection_count = videoInfo.collectCount;
		ImageBindUtil.getInstance(this).setImageBind(videoInfo.headPicture,
				user_icon, ImageBindUtil.ImageOptionsType.imageOptions_head);
		set_show_fan();
	}

	private void setSnapUp() {
		// The detail URL is built from the user's ticket and id, the replay id and the platform
		// name, in the order HttpConfig.DETAILBLOCK's format expects.
		String url = String.format(HttpConfig.DETAILBLOCK, model.ticket, model.userId,
				videoInfo.replayId, BuildConfig.platform.toString());
		live_bottom.setSnapUp(url);
	}

	private void set_show_fan() {

		// 1 means followed: the add icon is hidden and the followed label shown.
		if (1 == fan_state) {
			fen_iv.setVisibility(View.GONE);
			fen_tv.setText(getStringXMLValue(R.string.fened));
		} else {
			fen_iv.setVisibility(View.VISIBLE);
			fen_tv.setText(getStringXMLValue(R.string.fen));
		}

	}

	private void set_fan() {

		loadingDialog.show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", model.userId);
		params.put("iconId", videoInfo.iconId);

		// The request code tells the shared callback which action ran: "/fan" for the DELETE that
		// unfollows, HttpConfig.action_fan for the POST that follows. For example, with fan_state
		// 1 a DELETE is sent, and success sets fan_state to 0 and restores the add icon.
		if (1 == fan_state) {
			httpHelper
					.doDelete(HttpConfig.action_fan, params, httpResultCallBack, "/fan");
		} else {
			httpHelper.doPost(HttpConfig.action_fan, params, httpResultCallBack,
					HttpConfig.action_fan);
		}

	}

	HttpResultCallBack httpResultCallBack = new HttpResultCallBack() {

		@Override
		public void httpResult(String msg, HttpModel result, String requestCode) {
			LogI(TAG, result.toString());
			loadingDialogDismiss();
			// A failed response only shows the server's reason; fan and collection state stay
			// unchanged.
			if (!result.state) {
				SsamShowToast(result.reason);
			} else {
				if (requestCode.equals("/fan")) {
					fan_state = 0;
					SsamShowToast(getStringXMLValue(R.string.http_result_cancel_fan));
					set_show_fan();
				} else if (requestCode.equals(HttpConfig.action_fan)) {
					fan_state = 1;
					SsamShowToast(getStringXMLValue(R.string.http_result_fan));
					set_show_fan();
				} else if (requestCode.equals("/collection")) {
					// Collection count is adjusted locally by one in either direction rather than
					// reloaded, e.g. 12 becomes 11 after an uncollect.
					collection_state = false;
					collection_count -= 1;
					SsamShowToast(getStringXMLValue(R.string.http_result_cancel_collection));
				} else if (requestCode.equals(HttpConfig.action_user_collection)) {
					collection_state = true;
					collection_count += 1;
					SsamShowToast(getStringXMLValue(R.string.http_result_collection));
				}
			}
		}
	};

	private void set_collection() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", model.userId);
		params.put("replayId", videoInfo.replayId);
		// Same pattern as set_fan: DELETE with "/collection" when collected, POST with the action
		// path otherwise.
		if (collection_state) {
			httpHelper.doDelete(HttpConfig.action_user_collection, params,
					httpResultCallBack, "/collection");
		} else {
			httpHelper.doPost(HttpConfig.action_user_collection, params,
					httpResultCallBack, HttpConfig.action_user_collection);
		}
	}

	/**
	 * Any String posted on the event bus toggles the collection state of this video.
	 */
	public void onEventMainThread(String ss) {
		set_collection();
	}

	/*********************** SDK 代码 *******************************/
	/** *imsdk返回结果位0的通道 **/
	public void onEventMainThread(TIMEventBus event) {
		switch (event.getAvRoomChatType()) {
		case AvRoomChatType_join_group_sussage:
			// 加入房间成功
			avRoomUtil.onMemberEnter(videoInfo.count);
			break;
		case AvRoomChatType_Receive_msg:
			// 群普通聊天信息
			ChatEntity entity = event.getChatEntity();
			live_bottom.addChatMsgData(entity);
			break;
		case AvRoomChatType_Custom_msg:
			// 自定义消息
			String customText = event.getCustomMsg();
			customMsg(customText);
			break;
		default:
			break;
		}
	}

	private void customMsg(String customText) {
		// Praise must match exactly, while user-enter only needs the prefix because it can carry
		// extra fields after it.
		if (AvRoomChatType.AvRoomChatType_User_praise.toString().equals(
				customText)) {
			// 点赞
			videoInfo.setLikeCount(videoInfo.likeCount + 1);
		} else if (customText
				.startsWith(AvRoomChatType.AvRoomChatType_User_enter.toString())) {
			// 用户进入房间
			String[] s = customText.split("&");
			// With three or more '&'-separated fields the third is taken as the new viewer count,
			// e.g. "<enter>&a&57" sets 57; with fewer fields the count just goes up by one.
			if (2 < s.length) {
				int n = Integer.valueOf(s[2]);
				videoInfo.setCount(n);
			} else {
				videoInfo.setCount(videoInfo.count + 1);
			}
			watch_count_tv.setText("" + videoInfo.count);
		} else if (AvRoomChatType.AvRoomChatType_User_exit.toString().equals(
				customText)) {
			// 退出房间
		}
	}

	private void initView() {
		// 对module模块的PowerManager对象实例化
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is created at screen-bright level with the tag "TAG"; creating it does not hold
		// it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");

		mInputKeyBoard = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Keeps the soft keyboard closed when the screen opens, even though the bottom panel has a
		// text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	private void initIMView() {
		live_bottom.setChatMessageListener(new ChatMessageListener() {

			@Override
			public void message(String msg, boolean isPraise) {
				// Praise taps are ignored here; text is cleared from the input and sent under the
				// current user's nickname after a toast if no group is joined.
				if (!isPraise) {
					// 发消息聊天
					if (!avRoomUtil.isJoinGroup()) {
						SsamShowToast(getString(R.string.toast_no_join_group));
					}
					live_bottom.cleanEditMsg();
					avRoomUtil.sendText(getUserInfoModel().nickName, msg);
				}
			}

		});
	}

	/**
	 * 检查腾讯登录是否正常
	 */
	private void checkTencentLoginError() {
		// The login state is read from the application object, so a failed login earlier in the
		// app leaves chat sending disabled here.
		if (getMyApplication().getTencentAVLoginType() == TencentAVLoginType.TencentAVLogin_error) {
			live_bottom.forbiddenToSend();
		}
	}
}
