/*
 * A header with three VideoDetailTabView tabs (chat, detail, grab) that keeps one highlighted and
 * reports selections to a VideoListTopTabListener. Clicks on the first two tabs and calls to
 * updateSelectTab all go through update. update notifies the listener first, then clears every tab
 * and highlights the chosen one. A click on the third tab posts an event instead of selecting it.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.library.R;

import de.greenrobot.event.EventBus;

public class VideoDetailView extends RelativeLayout {
	
	private VideoDetailTabView tab_chat;
	private VideoDetailTabView tab_detail;
	private VideoDetailTabView tab_grab;
	private VideoListTopTabListener listener;
	
	public VideoDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);

	}
	public VideoDetailView(Context context) {
		super(context);
		init(context,null);
	}
	
	private void init(Context context, AttributeSet attrs) {

		LayoutInflater li = (LayoutInflater) 
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.view_video_detail, this);
		tab_chat = (VideoDetailTabView)view.findViewById(R.id.video_detail_txt_tab_chat);
		tab_detail = (VideoDetailTabView)view.findViewById(R.id.video_detail_txt_tab_detail);
		tab_grab = (VideoDetailTabView)view.findViewById(R.id.video_detail_txt_tab_grab);
		tab_chat.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				update(0);
			}
		});
		tab_detail.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				update(1);
			}
		});
		tab_grab.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Posts an empty string to the default EventBus; the highlight and the listener
				// are left untouched.
				EventBus.getDefault().post("");//发布事件
			}
		});
	}

	public void setCollection(int collectionCounted,int collectionCount)
	{
		tab_grab.setCollectionCount(collectionCounted, collectionCount);
	}
	
	public void setNotLive()
	{
		// Highlighting the detail tab also notifies the listener if one is already set; afterwards
		// the chat tab stops accepting clicks.
		update(1);
		tab_chat.setEnabled(false);
	}
	
	public void updateSelectTab(int position)
	{
		update(position);
	}
	
	private void update(int position)
	{
		if(listener!=null)
		{
			listener.selectTab(position);
		}
		tab_chat.updateSelect(false);
		tab_detail.updateSelect(false);
		tab_grab.updateSelect(false);
		// Any value below 1, including negatives, selects chat; 1 selects detail; anything above,
		// for example 5, selects grab.
		if(1>position)
		{
			tab_chat.updateSelect(true);
		}
		else if(1==position)
		{
			tab_detail.updateSelect(true);
		}
		else
		{
			tab_grab.updateSelect(true);
		}
	}
	
	public void setVideoListTopTabListener(VideoListTopTabListener listener)
	{
		this.listener = listener;
	}
}
