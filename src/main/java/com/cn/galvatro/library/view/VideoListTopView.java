/*
 * Top bar for the video list with three time tabs (past, now, future) plus search and message
 * icons. One shared click listener maps each view id to an action. Tabs go through update, which
 * notifies the VideoListTopTabListener and then moves the highlight; the icons only notify the
 * listener, with codes 100 and 200. The bar starts with the first tab highlighted, and
 * updateMessageState swaps the message icon depending on the count.
 */
package com.cn.galvatro.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.library.R;

@SuppressLint("NewApi")
public class VideoListTopView extends RelativeLayout {
	
	private VideoListTopTabView tab_past_times;
	private VideoListTopTabView tab_now;
	private VideoListTopTabView tab_future;
	private ImageView iv_search;
	private ImageView iv_message;
	
	private VideoListTopTabListener listener;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (R.id.view_video_list_top_tab_past_times == v.getId()) {
				update(0);
			} else if (R.id.view_video_list_top_tab_now == v.getId()) {
				update(1);
			} else if (R.id.view_video_list_top_tab_future == v.getId()) {
				update(2);
			} else if (R.id.view_video_list_top_iv_search == v.getId()) {
				// Codes 100 and 200 lie outside tab positions 0 to 2, so the listener can tell
				// icon taps from tab selections; the highlight does not change.
				if(listener!=null)listener.selectTab(100);
			} else if (R.id.view_video_list_top_iv_message == v.getId()) {
				if(listener!=null)listener.selectTab(200);
			}
		}
	};
	
	public VideoListTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public VideoListTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VideoListTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VideoListTopView(Context context) {
		super(context);
		init(context);
	}
		
	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) 
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.view_video_list_top, this);
		tab_past_times = (VideoListTopTabView)view.findViewById(R.id.view_video_list_top_tab_past_times);
		tab_now = (VideoListTopTabView)view.findViewById(R.id.view_video_list_top_tab_now);
		tab_future = (VideoListTopTabView)view.findViewById(R.id.view_video_list_top_tab_future);
		iv_search = (ImageView)view.findViewById(R.id.view_video_list_top_iv_search);
		iv_message = (ImageView)view.findViewById(R.id.view_video_list_top_iv_message);
		tab_past_times.setOnClickListener(clickListener);
		tab_now.setOnClickListener(clickListener);
		tab_future.setOnClickListener(clickListener);
		iv_search.setOnClickListener(clickListener);
		iv_message.setOnClickListener(clickListener);
		// Runs during construction, before setVideoListTopTabListener can be called, so this
		// initial selection is never reported.
		update(0);
	}
	
	public void updateSelectTab(int position)
	{
		update(position);
	}
	
	public void updateMessageState(int messageNum)
	{
		// Zero and negative counts both show the no-message icon.
		if(messageNum > 0)
			iv_message.setImageResource(R.drawable.iv_video_message);
		else
			iv_message.setImageResource(R.drawable.iv_video_message_no);
	}
	
	private void update(int position)
	{
		if(listener!=null)
		{
			listener.selectTab(position);
		}
		tab_past_times.updateSelect(false);
		tab_now.updateSelect(false);
		tab_future.updateSelect(false);
		// Positions below 1 select past, 1 selects now, and 2 or more select future.
		if(1>position)
		{
			tab_past_times.updateSelect(true);
		}
		else if(1==position)
		{
			tab_now.updateSelect(true);
		}
		else
		{
			tab_future.updateSelect(true);
		}
	}
	
	public void setVideoListTopTabListener(VideoListTopTabListener listener)
	{
		this.listener = listener;
	}

}
