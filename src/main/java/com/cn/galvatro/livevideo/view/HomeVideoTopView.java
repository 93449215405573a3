/*
 * Top bar of the video home screen, holding three tabs (home, live, preview) plus search and
 * message icons. One shared click listener maps each child to a code. Tab clicks go through
 * update, which reports the position to the VideoListTopTabListener and repaints all three tabs.
 * Search and message only report the fixed codes 100 and 200. Outside callers select a tab with
 * updateSelectTab and set the message icon with updateMessageState.
 */
package com.cn.galvatro.livevideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.livevideo.R;

/**
 * <pre>
 *     desc   : 视频天天主页TopView
 * </pre>
 */
@SuppressLint("NewApi")
public class HomeVideoTopView extends RelativeLayout {
    private HomeVideoTopTabView tab_home;
    private HomeVideoTopTabView tab_live;
    private HomeVideoTopTabView tab_preLive;
    private ImageView iv_search;
    private ImageView iv_message;
    /**
     * Receives tab positions 0 to 2 and the icon codes 100 and 200; while it is null, clicks only
     * change the visuals.
     */
    private VideoListTopTabListener listener;
    public void setVideoListTopTabListener(VideoListTopTabListener listener){
        this.listener = listener;
    }

    public HomeVideoTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public HomeVideoTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HomeVideoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeVideoTopView(Context context) {
        super(context);
        init(context);

    }

    private void init(final Context context) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.view_home_video_top, this);

        tab_home = (HomeVideoTopTabView) view.findViewById(R.id.view_home_video_top_tab_home);
        tab_live = (HomeVideoTopTabView) view.findViewById(R.id.view_home_video_top_tab_live);
        tab_preLive = (HomeVideoTopTabView) view.findViewById(R.id.view_home_video_top_tab_prelive);
        iv_search = (ImageView)view.findViewById(R.id.view_home_video_top_iv_search);
        iv_message = (ImageView)view.findViewById(R.id.view_home_video_top_iv_message);

        tab_home.setOnClickListener(clickListener);
        tab_live.setOnClickListener(clickListener);
        tab_preLive.setOnClickListener(clickListener);
        iv_search.setOnClickListener(clickListener);
        iv_message.setOnClickListener(clickListener);

        // The live tab starts selected; no listener can be set yet during construction, so this
        // only paints the tabs.
        update(1);
    }

    //点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Shared by all five children and dispatched by view id; a click from any other id does
        // nothing.
        @Override
        public void onClick(View v) {
            //点击了首页
            if(R.id.view_home_video_top_tab_home == v.getId()){
                update(0);
            }
            else if(R.id.view_home_video_top_tab_live == v.getId()){
                update(1);
            }
            else if(R.id.view_home_video_top_tab_prelive == v.getId()){
                update(2);
            }
            else if(R.id.view_home_video_top_iv_search == v.getId()){
                // Search and message leave the selected tab alone and only notify the listener,
                // with codes outside the tab range.
                if (listener != null) {
                    listener.selectTab(100);
                }
            }
            else if(R.id.view_home_video_top_iv_message == v.getId()){
                if (listener != null) {
                    listener.selectTab(200);
                }
            }
        }
    };
    /**
     * Public entry to update; it notifies the listener exactly as a click would.
     */
    public void updateSelectTab(int position){
        update(position);
    }


    //更新消息图标状态  大于0 有消息
    public void updateMessageState(int messageNum){
        // Zero and negative counts both show the no-message icon.
        if(messageNum > 0){
            iv_message.setImageResource(R.drawable.iv_video_message);
        }
        else {
            iv_message.setImageResource(R.drawable.iv_video_message_no);
        }
    }

    //更新点击的tab  0首页  1 直播  2预告
    private void update(int position) {
        // The listener hears the raw position before the tabs are repainted.
        if(listener != null){
            listener.selectTab(position);
        }

        // All tabs are first reset to their normal icons, so exactly one ends up highlighted.
        tab_home.updateSelect(false,R.mipmap.iv_home_top_tab_home_no);
        tab_live.updateSelect(false,R.mipmap.iv_home_top_tab_live_no);
        tab_preLive.updateSelect(false,R.mipmap.iv_home_top_tab_prelive_no);
        // Any position below 1 highlights home and any above 1 highlights preview; for example
        // update(-1) selects home and update(5) selects preview.
        if (1 > position) {
            tab_home.updateSelect(true,R.mipmap.iv_home_top_tab_home);
        }
        else if(1 == position) {
            tab_live.updateSelect(true,R.mipmap.iv_home_top_tab_live);
        }
        else{
            tab_preLive.updateSelect(true,R.mipmap.iv_home_top_tab_prelive);
        }
    }






}
