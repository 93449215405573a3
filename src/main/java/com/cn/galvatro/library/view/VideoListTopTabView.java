/*
 * A single tab for the video list header that inflates a label and an indicator. It takes its
 * label and initial selected state from XML attributes. updateSelect switches between the selected
 * and normal look. All four constructors funnel into init.
 */
package com.cn.galvatro.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.R;

public class VideoListTopTabView extends RelativeLayout {
	
	private String mText = null;
	private TextView txt_;
	private View view_indicator;
	
	private boolean focusable;
	private Context context;
	
	public VideoListTopTabView(Context context) {
		super(context);
		init(context,null);
	}
	
	public VideoListTopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	public VideoListTopTabView(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs,defStyle);
		init(context,attrs);
	}

	@SuppressLint("NewApi")
    public VideoListTopTabView(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes)
	{
		super(context, attrs,defStyleAttr,defStyleRes);
		init(context,attrs);
	}
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		if (attrs != null) {
			// Skipped for views built in code, so they start with no label and unselected.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.VideoListTopTabView, 0, 0);
			mText = typedArray.getString(R.styleable.VideoListTopTabView_textTable);
			focusable = typedArray.getBoolean(R.styleable.VideoListTopTabView_focusableVideoListTopTab, false);
			typedArray.recycle();
		}
		LayoutInflater li = (LayoutInflater) 
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.view_video_list_top_tab, this);
		txt_ = (TextView)view.findViewById(R.id.view_video_list_top_txt_type);
		view_indicator = view.findViewById(R.id.view_video_list_top_v_indicator);
		if(mText!=null)
		{
			txt_.setText(mText);
		}
		
		updateSelect(focusable);
	}

	public void updateSelect(boolean isSelect)
	{
		// INVISIBLE rather than GONE keeps the indicator's space, so the label does not shift when
		// the selection changes.
		view_indicator.setVisibility(isSelect?View.VISIBLE:View.INVISIBLE);
		// Selected tabs use text_red and unselected ones use video_top_tab_txt_color.
		if(isSelect)
		{
			txt_.setTextColor(context.getResources().getColor((R.color.text_red)));
		}
		else
			txt_.setTextColor(context.getResources().getColor((R.color.video_top_tab_txt_color)));
	}
	
}
