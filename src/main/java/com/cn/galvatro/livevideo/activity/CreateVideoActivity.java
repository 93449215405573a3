/*
 * Lets a host choose a cover image, a title, tags and a start date and time, then asks the server
 * at "replay/live" to create a recorded video or a live room. A picked image goes from
 * onActivityResult to onPhotoReturned, which shows the file at once and stores a compressed Base64
 * JPEG for the request. The date and time dialogs are checked against the moment last stored by
 * getCurrentTime, and isToday links the two checks. The success callback stores the returned room
 * and starts live creation. A later GroundIdEventBus event closes the screen, and in live state 1
 * it opens HostVideoActivity first.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.util.Strings;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.livevideo.Diaolg.CalendarDialog;
import com.cn.galvatro.livevideo.Diaolg.TimeDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseVideoActivity4;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.mvp.EventBusModel.GroundIdEventBus;
import com.cn.galvatro.livevideo.mvp.model.CurLiveInfo;
import com.cn.galvatro.livevideo.mvp.model.MySelfInfo;
import com.cn.galvatro.livevideo.mvp.presenters.EnterLiveHelper;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreateVideoActivity extends BaseVideoActivity4 {


    @Bind(R.id.cp_cover_iv)
    public ImageView cp_cover_iv;
    @Bind(R.id.cp_title_tv)
    public ClearEditTextView title_tv;
    @Bind(R.id.cp_tag_tv)
    public TextView tag_tv;
    @Bind(R.id.cp_date_tv)
    public TextView date_tv;
    @Bind(R.id.cp_time_tv)
    public TextView time_tv;
    @Bind(R.id.cp_icon_fiv)
    public CircleImageView icon_fiv;
    @Bind(R.id.cp_nickname_tv)
    public TextView nickname_tv;
    CalendarDialog CalendarDialog;
    TimeDialog timeDialog;
    /**
     * Filled by getCurrentTime; mMonthOfYear is 0-based, and mYear is later replaced by the year
     * picked in the date dialog.
     */
    private int mYear;
    private int mMonthOfYear;
    private int mDayOfMonth;
    private int mHourOfDay;
    private int mMinute;
    private ImageBindUtil imageBindUtil;
    private UserInfoModel model;
    private String mPreviewImg;//封面图片(Base64)
    private String mReplayName;//标题
    private String mTags;//标签
    private String mStartTime;//时间
    private String mChatId;
    /**
     * 1 is set by the live button and leads to HostVideoActivity. 2 is set by the video button and is
     * the only state that sends startTime.
     */
    private Integer mLiveState = 2;
    private String mImgType = "jpg";
    private EnterLiveHelper mEnterRoomHelper;
    private VideoInfoModel mVvideoInfoModel;
    Calendar calendar;//日历声明
    /**
     * Runs for each response to okHttpHelper.doPost. The loading dialog is closed before the state
     * check, so a failure also clears it.
     */
    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public synchronized void onNext(HttpResult result, String requestCode, HttpType httpType) {
            Log.d("CreateVideoActivity","createVideo..........3:"+result);
            loadingDialog.dismiss();
            if (!result.state) {
                SsamShowToast(result.reason);
            } else {
                //获取直播间成功
                if ("replay/live".equals(requestCode)) {
                    EventBus.getDefault().post(RefreshList.COMMUNICATION);
                    // The parsed model is kept for onEventMainThread, which reads its name, id and
                    // icon id, and createLive runs only after the server has returned this replay
                    // id.
                    mVvideoInfoModel = result.getData(VideoInfoModel.class);
                    MySelfInfo.getInstance().setMyRoomNum(mVvideoInfoModel.replayId);
                    mEnterRoomHelper.createLive();
                }
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_createpre;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initActivity(false);

        // Picked and taken images are stored under a VideoImages folder in the app's external
        // files and are also copied to the public location.
        EasyImage.configuration(this)
                .setImagesFolderName("VideoImages")
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);

        imageBindUtil = ImageBindUtil.getInstance(this);
        mEnterRoomHelper = new EnterLiveHelper(this);
        // Registration lets onEventMainThread receive GroundIdEventBus, and onDestroy removes it.
        EventBus.getDefault().register(this);

        initDate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage checks whether this result belongs to its picker and calls one of the
        // callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                //Handle the image
                onPhotoReturned(imageFile);

            }



            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A cancelled camera capture may already have written a file, so it is deleted
                    // when EasyImage still returns one.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(CreateVideoActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    /**
     * Refreshes calendar and the five parts from the device clock; checkDate and checkTime compare
     * against whatever this call last stored.
     */
    private void getCurrentTime() {
        calendar = Calendar.getInstance();// 获取日历对象
        mYear = calendar.get(Calendar.YEAR);// 获取年
        mMonthOfYear = calendar.get(Calendar.MONTH);// 获取月(0表示1月)
        mDayOfMonth = calendar.get(Calendar.DATE);// 天
        mHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);// 小时
        mMinute = calendar.get(Calendar.MINUTE);// 分钟
    }

    private void initDate() {
        getCurrentTime();

        // The date text starts with a space and has month-day form, and createVideo trims it when
        // it builds the start time.
        date_tv.setText(" " + DataUtil.getCurTime("MM-dd"));
        String m;
        // Converts the 24-hour value to AM/PM: 0 to 11 keep their value with AM, 12 stays 12 with
        // PM, and 13 to 23 lose 12, so 15 is shown as PM with 3.
        if (mHourOfDay >= 12) {
            m = "PM " + Strings.setAutoZero(mHourOfDay > 12 ? mHourOfDay - 12 : 12);
        } else
            m = "AM " + Strings.setAutoZero(mHourOfDay);
        time_tv.setText(m + ":" + Strings.setAutoZero(mMinute));
        // The user model may be null, which leaves the header empty; createVideo later reads the
        // user id from it.
        model = getUserInfoModel();
        if (model != null) {
            nickname_tv.setText(model.getNickName());
            imageBindUtil.setImageBind(model.getHeadPicture(), icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_head);
        }
    }

    private void onPhotoReturned(File photoFile) {
        String image_path = photoFile.getAbsolutePath();
        // The original file is shown at once, so the preview does not wait for compression.
        imageBindUtil.setImageBind(image_path, cp_cover_iv, ImageBindUtil.ImageOptionsType.imageOptions_12_10);


        // Compression runs on the io scheduler and the result is handled on the main thread. Until
        // it finishes, mPreviewImg keeps its old value, so createVideo may still report a missing
        // cover.
        Compressor.getDefault(this)
                .compressToFileAsObservable(photoFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {

                        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        mPreviewImg = Bitmap2StrByBase64(myBitmap);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                       SsamShowToast(throwable.getMessage());
                    }
                });

    }


    /**
     * Re-encodes the image as JPEG at quality 50, which matches mImgType "jpg"; Base64.DEFAULT
     * puts line breaks into the resulting string.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads the form and checks title, tags and cover, in that order, stopping with a toast at the
     * first empty one. Otherwise it posts to "replay/live", and the answer arrives in callBack.
     */
    private synchronized void createVideo() {
        Log.d("CreateVideoActivity","createVideo..........1");

        mReplayName = title_tv.getText().toString().trim();
        mTags = tag_tv.getText().toString().trim();
        // Joins the year, the trimmed date text and the trimmed AM/PM time text: year Y with date
        // text " 03-07" and time text T gives "Y-03-07 T".
        mStartTime = mYear + "-" + date_tv.getText().toString().trim() + " " + time_tv.getText().toString().trim();

        if (Strings.isNullOrEmpty(mReplayName)) {
            SsamShowToast(getString(R.string.live_video_title));
        } else if (Strings.isNullOrEmpty(mTags)) {
            SsamShowToast(getString(R.string.add_tags));
        } else if (Strings.isNullOrEmpty(mPreviewImg)) {
            SsamShowToast(getString(R.string.please_add_video_cover));
        } else {
            loadingDialog.show();
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", model.getUserId());
            params.put("replayName", mReplayName);
            params.put("previewImg", mPreviewImg);
            params.put("tags", mTags);
            // mLiveState is set by the clicked button just before this method runs.
            if (mLiveState == 2)
                params.put("startTime", mStartTime);
            params.put("liveState", mLiveState);
            params.put("imgType", mImgType);
            params.put("chatId", mChatId);
            Log.d("CreateVideoActivity","createVideo..........2");
            okHttpHelper.doPost(callBack, "replay/live", params);
        }
    }


    /**
     * Starts true, so a time picked before any date is checked against the stored current time;
     * only a valid date pick changes it.
     */
    private boolean isToday = true;

    /**
     * Compares year, then month, then day, so a later year or month accepts any day. With today
     * being day 10 of month 3, picking 3/9 fails, 3/10 passes with isToday true, and 4/1 passes
     * with isToday false.
     */
    private boolean checkDate(int y, int m, int d) {
        // m is 1-based; the selected date must not lie before today
        int month = mMonthOfYear + 1;
        // The year is read from calendar rather than mYear, because mYear holds the last picked
        // year.
        int year = calendar.get(Calendar.YEAR);
        boolean valid = y != year ? y > year : m != month ? m > month : d >= mDayOfMonth;
        if (valid) {
            isToday = y == year && m == month && d == mDayOfMonth;
        }
        return valid;
    }

    /**
     * Only a pick for today is limited: with a stored time of 14:30, 14:29 is refused and 14:30 is
     * accepted.
     */
    private boolean checkTime(int h, int m) {
        if (!isToday)
            return true;
        if (h < mHourOfDay || (h == mHourOfDay && m < mMinute)) {
            return false;
        }
        return true;
    }

    @OnClick(R.id.cp_date_tv)
    public void dateClick (View v) {
        CalendarDialog = new CalendarDialog(this, new CalendarDialog.CalendarCallBack() {
            @Override
            public void dataCalendar(int y, int m, int d, String formatData) {

                if (!checkDate(y, m, d)) {
                    SsamShowToast(getString(R.string.dialog_check_date_hint));
                } else {
                    // m is already 1-based here, so it is shown unchanged.
                    date_tv.setText(" " + Strings.setAutoZero(m) + "-" + Strings.setAutoZero(d));

                    // Resets the stored moment and the time text, since a time chosen for another
                    // day may no longer be valid, and the user is asked to set the time again.
                    getCurrentTime();
                    // Keeps the picked year for the start time, while the month and day parts stay
                    // at today for the next check.
                    mYear = y;
                    String n;
                    if (mHourOfDay >= 12) {
                        n = "PM " + Strings.setAutoZero(mHourOfDay > 12 ? mHourOfDay - 12 : 12);
                    } else
                        n = "AM " + Strings.setAutoZero(mHourOfDay);
                    time_tv.setText(n + ":" + Strings.setAutoZero(mMinute));

                    SsamShowToast(getString(R.string.please_reset_the_time));
                    // The dialog closes only after a valid pick; after an invalid one it stays
                    // open for another choice.
                    CalendarDialog.dismiss();
                }
            }
        });
        CalendarDialog.show();

    }
    @OnClick(R.id.cp_time_tv)
    public void timeClick(View v) {
        // TimeDialog does not close itself on confirm, so it is dismissed here after a valid time.
        timeDialog = new TimeDialog(this, new TimeDialog.TimeCallBack() {
            @Override
            public void timeCalendar(int hourOfDay, int minute) {
                if (!checkTime(hourOfDay, minute)) {
                    SsamShowToast(getString(R.string.dialog_check_time_hint));
                } else {
                    String m;
                    if (hourOfDay >= 12) {
                        m = "PM " + Strings.setAutoZero(hourOfDay > 12 ? hourOfDay - 12 : 12);
                    } else
                        m = "AM " + Strings.setAutoZero(hourOfDay);

                    time_tv.setText(m + ":" + Strings.setAutoZero(minute));
                    timeDialog.dismiss();
                }
            }
        });
        timeDialog.show();
    }

    @OnClick(R.id.cp_cover_iv)
    public void coverClick(View v) {
        // The chosen image comes back through onActivityResult.
        EasyImage.openChooserWithGallery(this, "Pick source",  0);
    }

    @OnClick(R.id.cp_create_video_tv)
    public void createVideoClick(View v) {
        // Must be set before createVideo, which reads it to decide on startTime; onEventMainThread
        // reads it later to decide whether to open the host screen.
        mLiveState = 2;
        Log.d("CreateVideoActivity","createVideo..........0");
        createVideo();
    }

    @OnClick(R.id.cp_create_live_tv)
    public void createLiveClick(View v) {
        mLiveState = 1;
        createVideo();
    }

    @OnClick(R.id.cp_exit_iv)
    public void exitClick(View v) {
        finish();
    }




    /**
     * In state 1 this relies on mVvideoInfoModel and model being set, and copies room and host
     * details before opening HostVideoActivity. The screen closes in either state.
     */
    public void onEventMainThread(GroundIdEventBus channelPpecies) {

            // The state here is the one set by the last create button pressed.
            SsamLog.d("CreateVideoActivity","mLiveState"+mLiveState);
            if (mLiveState == 1) {
                MySelfInfo.getInstance().setIdStatus(1);
                MySelfInfo.getInstance().setJoinRoomWay(true);
                MySelfInfo.getInstance().setNickName(model.getNickName());
                MySelfInfo.getInstance().setVideoName(mVvideoInfoModel.replayName);
                MySelfInfo.getInstance().setAvatar(model.getHeadPicture());
                CurLiveInfo.setRoomNum(mVvideoInfoModel.replayId);
                // The host id copied next is this value, taken from iconId.
                MySelfInfo.getInstance().setId("" + mVvideoInfoModel.iconId);
                CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());

                MySelfInfo.getInstance().setCreateGroupId(true);
                // Overwrites the room number set above with the one the success callback stored
                // from replayId.
                CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                transformationToVideoInfo(CreateVideoActivity.this, mVvideoInfoModel, HostVideoActivity.class);
            }
        finish();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further GroundIdEventBus delivery to the destroyed screen.
        EventBus.getDefault().unregister(this);
        SsamLog.d("CreateVideoActivity","mLiveState..........");
    }
}
