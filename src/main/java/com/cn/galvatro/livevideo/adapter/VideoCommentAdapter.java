/*
 * Renders comment rows from a BaseModel list, treating each entry as a CommentModel with a sender,
 * a message, an optional reply target and a creation time. Binding first resets the reply-specific
 * views to the plain-comment look, then switches to reply styling when a target nickname is
 * present. A tap on the row background is forwarded to the IItemClickListener4 through MOnClick.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.recycler.MRecyclerAdapter;
import com.cn.galvatro.library.recycler.MRecyclerViewHolder;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.CommentModel;
import com.cn.galvatro.livevideo.base.MOnClick;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

public class VideoCommentAdapter extends MRecyclerAdapter{
	Context context;
	List<BaseModel> data ;
    IItemClickListener4 callback ;

	public VideoCommentAdapter(Context context, List<BaseModel> baseModels, IItemClickListener4 callback) {
		super(context, baseModels);
		this.context = context;
		// Keeps the same list that was given to the base class, so both read the same entries.
		this.data = baseModels;
        this.callback = callback;
	}

	@Override
	public MRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		CommentViewHolder  holder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_comment,viewGroup,false));
		return holder;
	}

	@Override
	public void onBindViewHolder(MRecyclerViewHolder viewHolder, int position) {
		BaseModel model = data.get(position);

        // A null entry leaves the holder as it was last bound.
        if (null != model) {
            CommentViewHolder  holder = (CommentViewHolder)viewHolder;
            // Non-null entries must be CommentModel instances, or the cast throws.
            CommentModel model1 = (CommentModel)model;

            holder.tv_send_name.setText(""+ model1.fromNickName);
            holder.tv_context.setText(""+ model1.message);

            // Resets to the plain-comment state on every bind; without this, a recycled row that
            // showed a reply would keep its target name, reply label and red sender colour.
            holder.tv_toUserName.setText("");
            holder.tv_replay.setVisibility(View.GONE);
            holder.tv_send_name.setTextColor(context.getResources().getColor(R.color.text_blue));
            // A non-empty target nickname marks a reply: the sender gets a trailing colon, the
            // target and reply label appear, and the sender text turns red.
            if (model1.toNickName != null && !"".equals(model1.toNickName)){
                holder.tv_send_name.setText(model1.fromNickName+":");
                holder.tv_toUserName.setText(model1.toNickName);
                holder.tv_replay.setVisibility(View.VISIBLE);
                holder.tv_send_name.setTextColor(context.getResources().getColor(R.color.text_red));
            }

            // The creation time is converted with Long.valueOf and printed as month-day and
            // hour:minute.
            holder.tv_time.setText(DataUtil.longTimeformat(Long.valueOf(model1.createTime), "MM-dd HH:mm"));
            // Row taps report ItemClick_onClick with the position and entry, and pass no holder.
            holder.bg_lly.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_onClick,null));
        }

	}

	class CommentViewHolder extends MRecyclerViewHolder{
		TextView tv_send_name ;
		TextView tv_context ;
		TextView tv_time ;
		TextView tv_toUserName;
		TextView tv_replay;
        LinearLayout bg_lly;
		public CommentViewHolder(View view) {
			super(view);
			tv_send_name = (TextView) view.findViewById(R.id.item_video_comment_tv_send_name);
			tv_context = (TextView) view.findViewById(R.id.item_video_comment_tv_context);
			tv_time = (TextView) view.findViewById(R.id.item_video_comment_tv_time);
			tv_toUserName = (TextView) view.findViewById(R.id.item_video_comment_tv_touser_name);
			tv_replay = (TextView) view.findViewById(R.id.item_video_comment_tv_replay);
            bg_lly = (LinearLayout) itemView.findViewById(R.id.video_comment_ll_comment);
		}

	}

}
