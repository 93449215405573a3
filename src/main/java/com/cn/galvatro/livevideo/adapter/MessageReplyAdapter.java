/*
 * Adapts message-reply entries for a RecyclerView in the same way as the remind list, but with one
 * avatar image and a date pattern that includes the year. Each BaseModel is cast to MessageModel
 * on bind, and ReplyViewHolder caches its four views once per inflated row. A tap on the avatar is
 * forwarded to the callback as ItemClick_starInfo.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.MyOnClickListener;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.MessageModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

public class MessageReplyAdapter extends BaseRecyclerAdapter {
    Context context;
    List<BaseModel> data;
    IItemClickListener callback;

    public MessageReplyAdapter(Context context, List<BaseModel> data, IItemClickListener callback) {
        super(context, data);
        this.context = context;
        this.data = data;
        this.callback = callback;
    }


    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's; attachToRoot is
        // false, so RecyclerView attaches the row.
        ReplyViewHolder replyViewHolder = new ReplyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_reply, parent, false));
        return replyViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        ReplyViewHolder noticeViewHolder = (ReplyViewHolder) holder;
        // Every entry at a bound position must be a MessageModel, or the cast throws.
        MessageModel model = (MessageModel) data.get(position);
        // A null name or message shows as the text null, because it is concatenated with an empty
        // string.
        noticeViewHolder.tv_star_name.setText("" + model.nickName);
        noticeViewHolder.tv_details.setText("" + model.message);
        // The pattern yyyy-MM-dd HH:mm includes the year, unlike the remind list's MM-dd HH:mm.
        noticeViewHolder.tv_time.setText(DataUtil.longTimeformat(Long.valueOf(model.createTime), "yyyy-MM-dd HH:mm"));

        // This adapter has no setImageBind override, so the base class's version loads the avatar.
        setImageBind(model.headPicture, noticeViewHolder.iv_star_head, ImageBindUtil.ImageOptionsType.imageOptions_head);

        // The listener carries the position and entry from this bind until the row is bound again.
        noticeViewHolder.iv_star_head.setOnClickListener(new MyOnClickListener(callback, position, data.get(position), ItemClickType.ItemClick_starInfo, null));

    }

    class ReplyViewHolder extends BaseRecyclerViewHolder {
        TextView tv_star_name;
        TextView tv_time;
        TextView tv_details;

        FilterImageView iv_star_head;


        public ReplyViewHolder(View view) {
            super(view);
            tv_star_name = (TextView) view.findViewById(R.id.item_message_reply_tv_name);
            tv_time = (TextView) view.findViewById(R.id.item_message_reply_tv_time);
            tv_details = (TextView) view.findViewById(R.id.item_message_reply_tv_details);

            iv_star_head = (FilterImageView) view.findViewById(R.id.item_message_reply_iv_star_head);
        }
    }

}
