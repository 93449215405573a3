/*
 * Lets the user edit or delete a video entry and optionally start broadcasting it. The entry
 * arrives as a CelebItem extra, and initDate copies it into the bound views. The date, time and
 * cover handlers then change those views and mPreviewImg. Save and start compare the views with
 * the entry through isRevised and send a PUT only when something differs; delete sends a DELETE.
 * Both requests answer through callBack, which on success posts RefreshList.COMMUNICATION on
 * EventBus and closes the page, opening the host video screen first when starting was requested.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.compressor.Compressor;
import com.cn.galvatro.library.easyphotopicker.DefaultCallback;
import com.cn.galvatro.library.easyphotopicker.EasyImage;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.myenum.RefreshList;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.util.ImageBindUtil.ImageOptionsType;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.util.Strings;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.Diaolg.CalendarDialog;
import com.cn.galvatro.livevideo.Diaolg.TimeDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.base.BaseVideoActivity4;
import com.cn.galvatro.livevideo.mvp.model.CurLiveInfo;
import com.cn.galvatro.livevideo.mvp.model.MySelfInfo;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** 
* @ClassName: ReviseVideoActivity 
* @Description: (修改/删除视频页) 
*/
public class ReviseVideoActivity extends BaseVideoActivity4 {
	
	@Bind(R.id.rv_icon_fiv) public CircleImageView icon_fiv;
	@Bind(R.id.rv_nickname_tv) public TextView nickname_tv;
	@Bind(R.id.rv_cover_iv) public ImageView cp_cover_iv;
	@Bind(R.id.rv_title_tv) public ClearEditTextView title_tv;
	@Bind(R.id.rv_tag_tv) public TextView tag_tv;
	@Bind(R.id.rv_date_tv) public TextView date_tv;
	@Bind(R.id.rv_time_tv) public TextView time_tv;

	private CelebItem videoInfo;
	private String mReplayName;
	private String mStartTime;
	private String mTags;
	/**
	 * Sent as liveState: createVideoClick sets 1 and saveClick sets 2 before the request is built.
	 */
	private Integer mLiveState = 2;
	/**
	 * Holds the entry's preview image at first, and the Base64 JPEG of a newly picked cover once
	 * compression finishes. It is sent as previewImg and compared in isRevised.
	 */
	private String mPreviewImg = "";
	private String mImgType = "jpg";
	/**
	 * Set by the last save or start click. callBack reads it to decide whether to open the host
	 * screen after a successful request.
	 */
	private boolean mIsStartPlay;
	/**
	 * Filled from the reply to a successful request made while starting. startPlayVideo prefers it
	 * over videoInfo.
	 */
	VideoInfoModel MvideoInfoModel;

	private int mMonthOfYear;
	private int mDayOfMonth;
	private int mHourOfDay;
	private int mMinute;
	private int mYear;
	/**
	 * Year placed before the date text when the start time is sent. It starts as the current year
	 * and only an accepted pick in dateClick changes it.
	 */
	private int mStartYear;
	private ImageBindUtil imageBindUtil;
	Calendar calendar;
	/**
	 * Set by checkDate to tell checkTime whether the picked day is the current day, the only case
	 * where past times are refused. Starts true.
	 */
	private boolean isToday = true;
	
	CalendarDialog CalendarDialog;
	TimeDialog timeDialog;
	
	HttpResultOnNextListener callBack = new HttpResultOnNextListener() {

		@Override
		public void onNext(HttpResult result, String requestCode,
				HttpType httpType) {
			// The dialog closes before the result is checked, so it also goes away on failure. A
			// failed request only shows the server's reason and leaves the page open.
			loadingDialog.dismiss();
			if (!result.state) {
				SsamShowToast(result.reason);
			} else {
				// The PUT from reviseVideo and the DELETE from deleteClick both arrive here, and
				// httpType picks the toast.
				if ("replay/live".equals(requestCode)){
					if (mIsStartPlay) {
						// Parsed only when starting. After a PUT, isRevised still compares the
						// edited views with the unchanged videoInfo, so startPlayVideo takes its
						// values from this reply.
						MvideoInfoModel = (VideoInfoModel) result.getData(VideoInfoModel.class);
						startPlayVideo();
					}
					if (httpType.equals(HttpType.DELETE)){
						SsamShowToast(getString(R.string.delete_video_finish));
					}else if (httpType.equals(HttpType.PUT)) {
						SsamShowToast(getString(R.string.revise_video_finish));
					}
					EventBus.getDefault().post(RefreshList.COMMUNICATION);
					finish();
				}
			}
		}
	};
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_revise_video;
	}

	@Override
	protected void initAllMembersView(Bundle savedInstanceState) {
		// Configured before any pick, so pictures land in a VideoImages folder under the app's
		// external files directory and are also copied to the public location.
		initActivity(false);
		EasyImage.configuration(ReviseVideoActivity.this)
				.setImagesFolderName("VideoImages")
				.saveInAppExternalFilesDir()
				.setCopyExistingPicturesToPublicLocation(true);
		imageBindUtil = ImageBindUtil.getInstance(this);
		videoInfo = (CelebItem) getIntent().getSerializableExtra("msg1");
		initDate();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EasyImage resolves camera and gallery results. A picked file goes to onPhotoReturned,
		// and picker errors are ignored.
		EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

			@Override
			public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
			}

			@Override
			public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
				onPhotoReturned(imageFile);
			}

			@Override
			public void onCanceled(EasyImage.ImageSource source, int type) {
				// For a canceled camera capture, the file EasyImage set aside for the photo is
				// deleted if one exists.
				if (source == EasyImage.ImageSource.CAMERA) {
					File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ReviseVideoActivity.this);
					if (photoFile != null) photoFile.delete();
				}
			}
		});
	}
	
	/**
	 * Refreshes the current values that checkDate and checkTime use as their lower bounds;
	 * mMonthOfYear keeps Calendar's zero-based month.
	 */
	private void getCurrentTime(){
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonthOfYear = calendar.get(Calendar.MONTH);
		mDayOfMonth =calendar.get(Calendar.DAY_OF_MONTH);
		mHourOfDay = calendar.get(Calendar.HOUR_OF_DAY); 
		mMinute = calendar.get(Calendar.MINUTE);
	}
	
 	private void initDate() {
 		getCurrentTime();
 		mStartYear = mYear;
 		String timeDate = videoInfo.getStartTime();
 		SsamLog.d("CreateVideoActivity", "timeDate:"+timeDate);
 		if (timeDate != null && !timeDate.equals("")) {
 			// Only the first space becomes an underscore. For a start time 'A B C', the split
 			// gives 'A' for the date field and 'B C' for the time field, so a time with its own
 			// space stays whole. A value with no space gives one part and leaves both fields as
 			// they are.
 			timeDate = timeDate.replaceFirst(" ", "_");
 			String[] timeDates = timeDate.split("_");
 			if (timeDates.length > 1) {
 				date_tv.setText(timeDates[0]);
 				time_tv.setText(timeDates[1]);
 			}
 		} else {
			date_tv.setText(" "+DataUtil.getCurTime("MM-dd"));
			// Hours from 12 get the PM prefix and lose 12 above noon, so hour 15 gives PM with 3 and
			// hour 12 gives PM with 12. Hours 0 to 11 keep their value with AM.
			String pm_am = (mHourOfDay >= 12 ? ("PM " + Strings.setAutoZero(mHourOfDay > 12 ? mHourOfDay - 12 : 12)) : ("AM " + Strings.setAutoZero(mHourOfDay)));
			time_tv.setText(pm_am + ":" + Strings.setAutoZero(mMinute));
 		}
		nickname_tv.setText(videoInfo.getIconName());
		imageBindUtil.setImageBind(videoInfo.getIconImg(), icon_fiv,ImageOptionsType.imageOptions_head);// 用传过来的头像地址
		imageBindUtil.setImageBind(videoInfo.getPreviewImg(), cp_cover_iv, ImageOptionsType.imageOptions_12_10);
		title_tv.setText(videoInfo.getReplayName());
		if (videoInfo.getReplayName() != null)
			title_tv.setSelection(videoInfo.getReplayName().length());
		tag_tv.setText(videoInfo.getTags());
		mPreviewImg = videoInfo.getPreviewImg();
	}

 	/**
 	 * Returns true when the title, tags, date, time text or cover differs from videoInfo. The
 	 * start time is split on its first space as in initDate, so the halves compare with what
 	 * initDate put in the fields.
 	 */
 	private boolean isRevised(){
 		String timeDate = videoInfo.getStartTime();
 		if (timeDate == null) timeDate = "";
 		timeDate = timeDate.replaceFirst(" ", "_");
		String[] timeDates = timeDate.split("_");
 		String replayName = videoInfo.getReplayName() == null ? "" : videoInfo.getReplayName();
 		// A start time without a space always counts as changed, so save then sends a PUT.
 		if (timeDates.length < 2 || !replayName.equals(title_tv.getText().toString()) 
 				|| !videoInfo.getTags().equals(tag_tv.getText().toString())
 				|| !timeDates[0].equals(date_tv.getText().toString())
 				|| !timeDates[1].equals(time_tv.getText().toString())
 				|| (mPreviewImg != null && !mPreviewImg.equals(videoInfo.getPreviewImg())))
 			return true;
 		return false;
 	}
 	
 	/**
	 * 照相、相册回调后执行
	 * @param imageFile
	 */
	private void onPhotoReturned(File imageFile) {
		// The picked file is shown at once, but mPreviewImg is replaced only when the compressed
		// copy arrives.
		String image_path = imageFile.getAbsolutePath();
		imageBindUtil.setImageBind(image_path, cp_cover_iv, ImageOptionsType.imageOptions_12_10);
		// Compression runs on the io scheduler and its result comes back on the main thread, where
		// decoding and Base64 encoding run. A failure only shows its message.
		Compressor.getDefault(ReviseVideoActivity.this).compressToFileAsObservable(imageFile)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<File>() {
					@Override
					public void call(File file) {
						Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						mPreviewImg = Bitmap2StrByBase64(myBitmap); // 图片转成Base64字符串
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						SsamShowToast(throwable.getMessage());
					}
				});
	}
	
	// 将图片压缩为JPEG并转成Base64字符串
	public String Bitmap2StrByBase64(Bitmap bit) {
		// Encodes at JPEG quality 50 whatever the source format was; Base64.DEFAULT wraps the
		// output text into lines.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
		byte[] bytes = bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
 	
 	private void reviseVideo() {
 		loadingDialog.show();
 		mReplayName = title_tv.getText().toString().trim();
		mTags = tag_tv.getText().toString().trim();
		// The result has the form <mStartYear>-<date text> <time text>, and trim drops the leading
		// space that dateClick puts before the date.
		mStartTime = mStartYear+"-" +date_tv.getText().toString().trim()+" "+time_tv.getText().toString().trim();
		HashMap<String, Object> params = new HashMap<>();
 		params.put("userId", getUserInfoModel().getUserId());
 		params.put("replayId", videoInfo.getReplayId());
 		params.put("replayName", mReplayName);
 		params.put("previewImg", mPreviewImg);
 		params.put("tags", mTags);
 		params.put("startTime", mStartTime);
 		params.put("imgType", mImgType);
 		params.put("liveState", mLiveState);
 		okHttpHelper.doPut(callBack, "replay/live",params);
 	}

 	private boolean checkDate(int year, int monthOfYear, int dayOfMonth) {
		// isToday becomes false for another year, another month or a later day, and true for the
		// same day. An earlier day leaves it unchanged, and that pick is refused anyway.
		if (year != mYear || monthOfYear != mMonthOfYear+1 || dayOfMonth>mDayOfMonth) {
			isToday = false;
		}else if (dayOfMonth==mDayOfMonth) {
			isToday = true;
		}
		// 选择的日期不能早于今天
		if (year != mYear) {
			return year > mYear;
		}
		// The picked month is compared with mMonthOfYear + 1, so it is treated as one-based. With
		// mMonthOfYear 4 and mDayOfMonth 10 in the current year, month 5 day 9 returns false,
		// month 5 day 10 returns true and month 6 day 1 returns true.
		if (monthOfYear != mMonthOfYear+1) {
			return monthOfYear > mMonthOfYear+1;
		}
		return dayOfMonth >= mDayOfMonth;
	}
 	
	private boolean checkTime(int hourOfDay, int minute) {
		// Only a pick on the current day is bounded, by the time read at the last getCurrentTime.
		// With mHourOfDay 14 and mMinute 30, 14:29 is refused and 14:30 is accepted.
		if (isToday) {
			if (hourOfDay<mHourOfDay 
				|| (hourOfDay==mHourOfDay && minute<mMinute)) {
				return false;
			}
		}
		return true;
	}
	
	@OnClick(R.id.rv_date_tv)
	public void dateClick(View v){
		CalendarDialog = new CalendarDialog(this, new CalendarDialog.CalendarCallBack() {

			@Override
			public void dataCalendar(int year, int month, int dayOfMonth, String formatData) {
				if (checkDate(year, month, dayOfMonth)){
					mStartYear = year;
					date_tv.setText(" "+Strings.setAutoZero(month) + "-" + Strings.setAutoZero(dayOfMonth));
					// After an accepted date, the time field is reset to now and a toast asks for
					// a new time. The refresh also moves the bounds that checkTime uses.
					getCurrentTime();
					String pm_am = (mHourOfDay >= 12 ? ("PM " + Strings.setAutoZero(mHourOfDay > 12 ? mHourOfDay - 12 : 12)) : ("AM " + Strings.setAutoZero(mHourOfDay)));
					time_tv.setText(pm_am + ":" + Strings.setAutoZero(mMinute));
					SsamShowToast(getString(R.string.please_reset_the_time));
					CalendarDialog.dismiss();
				}else {
					// A refused date keeps the dialog open and shows a hint.
					SsamShowToast(getString(R.string.dialog_check_date_hint));
				}
			}
		});
		CalendarDialog.show();
	}
	
	@OnClick(R.id.rv_time_tv)
	public void timeClick(View v){
		timeDialog = new TimeDialog(this, new TimeDialog.TimeCallBack() {
			
			@Override
			public void timeCalendar(int hourOfDay, int minute) {
				if (checkTime(hourOfDay, minute)){
					// Uses the same twelve-hour form as initDate. A refused time leaves the dialog
					// open with a hint toast.
					String pm_am = (hourOfDay>=12?("PM "+Strings.setAutoZero(hourOfDay>12?hourOfDay-12:12)):("AM "+Strings.setAutoZero(hourOfDay)));
					time_tv.setText(pm_am + ":" + Strings.setAutoZero(minute));
					timeDialog.dismiss();
				}else {
					SsamShowToast(getString(R.string.dialog_check_time_hint));
				}
			}
		});
		timeDialog.show();
	}
	
	@OnClick(R.id.rv_cover_iv)
	public void coverClick(View v){
		// The result returns through onActivityResult; the final 0 is the type value EasyImage
		// passes back to the callbacks.
		EasyImage.openChooserWithGallery(ReviseVideoActivity.this, "Pick source", 0);
	}
	
 	@OnClick(R.id.rv_star_play_tv)
 	public void createVideoClick(View v){
 		mIsStartPlay = true;
 		mLiveState = 1;
 		// An unchanged entry skips the request and starts at once with videoInfo's values.
 		if (isRevised()){
 			reviseVideo();
 		}else {
 			startPlayVideo();
 		}
 	}
 	
 	private void startPlayVideo() {
 		// Writes the host profile and room number into the MySelfInfo singleton and CurLiveInfo
 		// before the next screen opens.
 		MySelfInfo.getInstance().setIdStatus(1);
 		MySelfInfo.getInstance().setJoinRoomWay(true);// 主动加入群聊
 		MySelfInfo.getInstance().setCreateGroupId(true);
 		// When called from callBack, isRevised is still true, so the parsed reply is used. If
 		// there is no parsed reply, the method returns and the page stays open.
 		if (isRevised()) {
 	 		if (MvideoInfoModel == null) return;
 	 		MySelfInfo.getInstance().setNickName(MvideoInfoModel.iconName);
 	 		MySelfInfo.getInstance().setVideoName(MvideoInfoModel.replayName);
 	 		MySelfInfo.getInstance().setAvatar(MvideoInfoModel.iconImg);
 	 		CurLiveInfo.setRoomNum(MvideoInfoModel.replayId);
 	 		MySelfInfo.getInstance().setId(MvideoInfoModel.iconId+"");
 	 	}else {
 	 		MySelfInfo.getInstance().setNickName(videoInfo.getIconName());
 	 		MySelfInfo.getInstance().setVideoName(videoInfo.getReplayName());
 	 		MySelfInfo.getInstance().setAvatar(videoInfo.getIconImg());
 	 		CurLiveInfo.setRoomNum(videoInfo.getReplayId());
 	 		MySelfInfo.getInstance().setId(videoInfo.getIconId()+"");
 	 	}
 		// This hands videoInfo to HostVideoActivity and closes this page.
 		transformationToVideoInfo(this, videoInfo, HostVideoActivity.class);
 		finish();
 	}
 	
	@OnClick(R.id.rv_save_tv)
	public void saveClick(View v){
		mIsStartPlay = false;
		mLiveState = 2;
		if (isRevised()){
 			reviseVideo();
 		}else {
 			finish();
 		}
	}
	
	@OnClick(R.id.rv_delete_iv)
	public void deleteClick(View v){
 		// Needs only userId and replayId. Its result goes through callBack like a revision.
 		loadingDialog.show();
 		HashMap<String, Object> params = new HashMap<>();
 		params.put("userId", getUserInfoModel().getUserId());
 		params.put("replayId", videoInfo.getReplayId());
 		okHttpHelper.doDelete(callBack, "replay/live",params);
 	}
 	
 	@OnClick(R.id.rv_exit_iv)
 	public void exitClick(View v){
 		finish();
 	}
}
