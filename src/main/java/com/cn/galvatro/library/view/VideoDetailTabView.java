/*
 * A single tab for the video detail header that inflates a background, a label and an indicator
 * bar. It reads its label, initial selected state and red-background mode from XML attributes.
 * updateSelect shows or hides the indicator, and setCollectionCount rewrites the label with a
 * formatted count. In red-background mode the indicator is hidden and updateSelect leaves the tab
 * unchanged.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.R;

public class VideoDetailTabView extends LinearLayout {
	
	private String mText = null;
	private boolean is_red_bg;
	private RelativeLayout rly_bg;
	private TextView txt_;
	private View view_indicator;
	private boolean focusable;
	
	private Context context;
	
	public VideoDetailTabView(Context context) {
		super(context);
		init(context,null);
	}
	
	public VideoDetailTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		if (attrs != null) {
			// Attributes are read only for views built from XML; the code-only constructor leaves
			// the text null and both flags false.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.VideoDetailTabView, 0, 0);
			mText = typedArray.getString(R.styleable.VideoDetailTabView_textDetailTable);
			focusable = typedArray.getBoolean(R.styleable.VideoDetailTabView_focusableVideoDetailTab, false);
			is_red_bg = typedArray.getBoolean(R.styleable.VideoDetailTabView_red_rly_bg, false);
			typedArray.recycle();
		}
		LayoutInflater li = (LayoutInflater) 
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.view_video_detail_tab, this);
		rly_bg = (RelativeLayout)view.findViewById(R.id.view_video_bg_rly);
		txt_ = (TextView)view.findViewById(R.id.view_video_detail_txt_type);
		view_indicator = view.findViewById(R.id.view_video_detail_v_indicator);
		if(is_red_bg)
		{
			view_indicator.setVisibility(View.INVISIBLE);
			rly_bg.setBackgroundColor(context.getResources().getColor(R.color.red));
			txt_.setTextColor(context.getResources().getColor(R.color.white));
		}
		if(mText!=null)
		{
			txt_.setText(mText);
		}
		// Applies the initial state only after the child views are looked up, because updateSelect
		// dereferences them.
		updateSelect(focusable);
	}

	public void updateSelect(boolean isSelect)
	{
		if(!is_red_bg)
		{
			view_indicator.setVisibility(isSelect?View.VISIBLE:View.INVISIBLE);
			// The same red text color is applied whether the tab is selected or not; only the
			// indicator's visibility differs.
			txt_.setTextColor(context.getResources().getColor((R.color.text_red)));
		}
	}
	
	public void setCollectionCount(int isCollection,int count)
	{
		// 0 picks the collection_vedios format and any other value picks collectioned_vedios;
		// count fills the format's placeholder.
		if(isCollection==0)
		{
			txt_.setText(String.format(context.getResources().getString(R.string.collection_vedios),count));
		}
		else
		{
			txt_.setText(String.format(context.getResources().getString(R.string.collectioned_vedios),count));
		}
	}
}
