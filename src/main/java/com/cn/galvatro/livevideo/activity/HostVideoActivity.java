/*
 * Shows a host's video card: avatar, name and video title, then either a live badge or a preview
 * block with a formatted start time. initAllMembersView reads the VideoInfoModel from the
 * launching intent and calls checkPreOrLive. checkPreOrLive fills the shared fields and picks
 * initLiveData or initPreSowing from liveState. The view fields are filled by
 * HostVideoActivity$$ViewBinder, and the back button finishes the screen.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity4;

/**
 * 主讲人视频
 */
public class HostVideoActivity extends BaseActivity4 {
    private Context mContext;
    private ImageBindUtil imageBindUtil;
    private VideoInfoModel mVideoInfo;



    @Bind(R.id.live_icon_iv)
    CircleImageView icon_iv;
    @Bind(R.id.live_user_name_tv)
    TextView live_user_name_tv;
    @Bind(R.id.live_video_name_tv)
    TextView live_video_name_tv;
    @Bind(R.id.live_type_iv)
    ImageView live_type_iv;
    @Bind(R.id.live_start_time_tv)
    TextView live_start_time_tv;
    /**
     * 预告
     */
    @Bind(R.id.live_prelive_lly)
    LinearLayout live_prelive_lly;


    @Override
    public int getContentViewId() {
        return R.layout.activity_host_video;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mContext = this;
        // The launcher must put a VideoInfoModel under the key "msg1"; checkPreOrLive reads it
        // without a null check.
        mVideoInfo = (VideoInfoModel) getIntent().getSerializableExtra("msg1");
        imageBindUtil = ImageBindUtil.getInstance(this);
        checkPreOrLive();
    }
    /**
     * 指导预播还是直播
     */
    private void checkPreOrLive(){
        imageBindUtil.setImageBind(mVideoInfo.iconImg, icon_iv, ImageBindUtil.ImageOptionsType.imageOptions_head);
        live_user_name_tv.setText(mVideoInfo.iconName+"-");
        live_video_name_tv.setText(mVideoInfo.replayName);
        // Only a liveState equal to 1 counts as live; every other value, including 0, shows the
        // preview layout.
        if (mVideoInfo.liveState.equals(1)) {
            // 直播中
            initLiveData();
        } else {
            // 预告
            initPreSowing();
        }
    }
    /**
     * 预告
     */
    private void initPreSowing(){
        live_prelive_lly.setVisibility(View.VISIBLE);
        live_type_iv.setBackgroundResource(R.mipmap.type_live_off);
        // With no start time the preview block is still shown, but the time text is left as the
        // layout sets it.
        if (mVideoInfo.startTime != null && !"".equals(mVideoInfo.startTime)) {
            // startTime is formatted as three space-separated parts: date, AM or PM, and time. For
            // example "<date> PM 03:00" becomes the date, then the afternoon text, then "03:00".
            // Anything other than "AM" is treated as afternoon.
            String[] times = new java.text.SimpleDateFormat("yyyy-MM-dd a hh:mm", java.util.Locale.US).format(mVideoInfo.startTime).split(" ");
            // Fewer than three parts leaves the time text untouched rather than indexing past the
            // end of the array.
            if (times.length >= 3) {
                if (times[1].equals("AM")) {
                    times[1] = getStringXMLValue(R.string.morning);
                } else {
                    times[1] = getStringXMLValue(R.string.afternoon);
                }
                if (DataUtil.isToday(times[0])) {
                    times[0] = getStringXMLValue(R.string.today);
                }
                // The parts are joined without spaces, so for an afternoon show today the text is
                // the today string, the afternoon string and "03:00" run together.
                live_start_time_tv.setText(times[0] + times[1] + times[2]);
            }
        }
    }
    /**
     * 直播
     */
    private void initLiveData(){
        // GONE rather than INVISIBLE lets the rest of the layout close up over the preview block.
        live_prelive_lly.setVisibility(View.GONE);
        live_type_iv.setBackgroundResource(R.mipmap.type_live_on);
    }

    @OnClick(R.id.live_back_iv)
    public void backClick(View view){
        finish();
    }
    @OnClick(R.id.live_iv_collection)
    public void collectionClick(View view){

    }
    @OnClick(R.id.live_rl_share)
    public void shareClick(View view){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
