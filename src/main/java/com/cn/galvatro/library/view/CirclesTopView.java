/*
 * Builds a top bar with three CirclesTopTabView tabs and search and message icons, and routes
 * every click through one listener. Tab clicks and updateSelectTab call update, which reports the
 * position to the optional VideoListTopTabListener and then marks exactly one tab selected. The
 * icon clicks only report a code and leave the tabs as they are.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.library.R;

public class CirclesTopView extends RelativeLayout {

    private CirclesTopTabView              tab_star,tab_director,tab_video;
    private ImageView                      iv_search,iv_message;
    private VideoListTopTabListener listener;
    public CirclesTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CirclesTopView(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_circles_top, this);
        tab_star=(CirclesTopTabView)view.findViewById(R.id.view_cirlces_top_tab_star);
        tab_director=(CirclesTopTabView)view.findViewById(R.id.view_cirlces_top_tab_director);
        tab_video=(CirclesTopTabView)view.findViewById(R.id.view_cirlces_top_tab_video);
        iv_search=(ImageView)view.findViewById(R.id.view_cirlces_top_iv_search);
        iv_message=(ImageView)view.findViewById(R.id.view_cirlces_top_iv_message);
        tab_star.setOnClickListener(clickListener);
        tab_director.setOnClickListener(clickListener);
        tab_video.setOnClickListener(clickListener);
        iv_search.setOnClickListener(clickListener);
        iv_message.setOnClickListener(clickListener);
        // This runs while listener is still null, so it only sets the initial highlight and is
        // never reported.
        update(0);
    }
    public void  updateSelectTab(int position){
        update(position);
    }

    /**
     *  入参 消息数 大于0 显示有消息图标；否则显示无消息图标
     * */
    public  void  updateMessageState(int messageNum){
        // Any count of 1 or more gives the has-messages icon; 0 and negative counts give the empty
        // one.
        if(messageNum>0){

            iv_message.setImageResource(R.drawable.iv_video_message);
        }else{
            iv_message.setImageResource(R.drawable.iv_video_message_no);
        }
    }

    private OnClickListener clickListener=new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(R.id.view_cirlces_top_tab_star==view.getId()){
                update(0);
            }else if(R.id.view_cirlces_top_tab_director==view.getId()){
                update(1);
            }else if(R.id.view_cirlces_top_tab_video==view.getId()){
                update(2);
            }else if(R.id.view_cirlces_top_iv_search==view.getId()){
                if(listener!=null){
                    // 100 and 200 lie outside the tab range 0 to 2, so one selectTab callback can
                    // carry both tab and icon clicks.
                    listener.selectTab(100);
                }
            }else if(R.id.view_cirlces_top_iv_message==view.getId()){
                if(listener!=null){
                    listener.selectTab(200);
                }
            }

        }
    };
    /**
     * The branches clamp the position: anything below 1, including negatives, selects the star
     * tab, exactly 1 selects the director tab, and everything else selects the video tab. So
     * updateSelectTab(7) highlights the video tab but still reports 7.
     */
    private void update(int position) {

        if(listener!=null){
            listener.selectTab(position);
        }

        // Clearing all three first means only the branch below leaves a tab selected.
        tab_star.updateSelect(false);
        tab_director.updateSelect(false);
        tab_video.updateSelect(false);

        if(1>position){
            tab_star.updateSelect(true);
        }else if(1==position){
            tab_director.updateSelect(true);
        }else {
            tab_video.updateSelect(true);
        }
    }
    public void setCirclesTopTabListener(VideoListTopTabListener responseCallBack) {
        this.listener = responseCallBack;
    }

}
