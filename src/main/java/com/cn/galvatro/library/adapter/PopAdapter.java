/*
 * Turns a string array into rows of a popup list, each showing one string and a selection marker,
 * with views recycled through a ViewHolder kept in the view tag. With type 1, every row is drawn
 * as plain black text. With any other type, the row whose position equals the index passed to
 * setIndex turns red and shows its marker, and the rest stay black with the marker hidden.
 */
package com.cn.galvatro.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.galvatro.library.R;
import com.cn.galvatro.library.util.SsamLog;

public class PopAdapter extends BaseAdapter {

	private Context context;
	private String[] modify_type;
	private LayoutInflater inflater;
	/**
	 * Highlighted position; it starts at 0, so with a type other than 1 the first row is marked
	 * until setIndex is called.
	 */
	private int index;
	private int type;

	public PopAdapter(Context context, String[] modify_type, int type) {
		SsamLog.d("mViewHolder", modify_type.length + "");
		inflater = LayoutInflater.from(context);
		this.modify_type = modify_type;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return modify_type.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Only stores the value; already visible rows redraw with the new highlight only after the
	 * list adapter is notified of a change.
	 */
	public void setIndex(int index){
		this.index = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Inflates only when there is no recycled row; a recycled row already carries its holder
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_popup_type, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (1 == type) {
			if (position == 0) {
				mViewHolder.type_tv.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				mViewHolder.type_tv.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		} else {
			if (index == position) {
				mViewHolder.iv_select.setVisibility(View.VISIBLE);
				mViewHolder.type_tv.setTextColor(context.getResources().getColor(
						R.color.text_red));// 选中文字颜色
			} else {
				mViewHolder.iv_select.setVisibility(View.INVISIBLE);
				mViewHolder.type_tv.setTextColor(context.getResources().getColor(
						R.color.black));// 默认文字颜色
			}
		}
		// Text is set on every call because a recycled row still holds the text of the position it
		// showed before.
		mViewHolder.type_tv.setText(modify_type[position]);
		return convertView;
	}

	class ViewHolder {

		TextView type_tv;
		ImageView iv_select;

		ViewHolder(View v) {
			type_tv = (TextView) v.findViewById(R.id.it_type_tv);
			iv_select = (ImageView) v.findViewById(R.id.it_select);
		}

	}

}
