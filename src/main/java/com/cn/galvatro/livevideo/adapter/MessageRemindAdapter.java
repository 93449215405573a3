/*
 * Adapts message-remind entries for a RecyclerView, casting each BaseModel to MessageModel when a
 * row is bound. onCreateViewHolder inflates item_message_remind, and RemindViewHolder looks up its
 * five views once. onBindViewHolder fills in the name, message and creation time, loads the head
 * picture into both image views and gives each image a click listener. The adapter keeps the same
 * list reference it passes to the base class, so both read the same entries. Image loading goes
 * through the ImageBindUtil instance taken in the constructor.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class MessageRemindAdapter extends BaseRecyclerAdapter {
    Context context;
    List<BaseModel> data;
    /**
     * Fetched once in the constructor and used by both setImageBind overrides below.
     */
    ImageBindUtil imageBindUtil;
    IItemClickListener callback;

    public MessageRemindAdapter(Context context, List<BaseModel> data, IItemClickListener callback) {
        super(context, data);
        this.context = context;
        this.data = data;
        this.callback = callback;
        imageBindUtil = ImageBindUtil.getInstance(context);
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies layout params while RecyclerView attaches
        // the row itself.
        RemindViewHolder remindViewHolder = new RemindViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_remind, parent, false));
        return remindViewHolder;
    }


    /**
     * Routes the base class's image loading to this adapter's imageBindUtil.
     */
    @Override
    protected void setImageBind(String path, ImageView imageView) {
        imageBindUtil.setImageBind(path, imageView);
    }

    @Override
    protected void setImageBind(String path, ImageView imageView, ImageBindUtil.ImageOptionsType optionsType) {
        imageBindUtil.setImageBind(path, imageView, optionsType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        RemindViewHolder noticeViewHolder = (RemindViewHolder) holder;
        // Every entry at a bound position must be a MessageModel, or the cast throws.
        MessageModel model = (MessageModel) data.get(position);
        // Concatenating with an empty string turns a null field into the text null instead of
        // throwing.
        noticeViewHolder.tv_anchor_name.setText("" + model.nickName);
        noticeViewHolder.tv_details.setText("" + model.message);
        // The pattern MM-dd HH:mm leaves out the year, unlike the reply list.
        noticeViewHolder.tv_time.setText(DataUtil.longTimeformat(Long.valueOf(model.createTime),"MM-dd HH:mm"));

        setImageBind(model.headPicture, noticeViewHolder.iv_star_head, ImageBindUtil.ImageOptionsType.imageOptions_head);
        // The preview reuses the head picture with default options rather than the head options
        // used above.
        setImageBind(model.headPicture, noticeViewHolder.iv_preview);

        // The avatar reports ItemClick_starInfo and the preview reports ItemClick_play; each
        // listener keeps the position and entry from this bind until the row is bound again.
        noticeViewHolder.iv_star_head.setOnClickListener(new MyOnClickListener(callback, position, data.get(position), ItemClickType.ItemClick_starInfo, null));
        noticeViewHolder.iv_preview.setOnClickListener(new MyOnClickListener(callback, position, data.get(position), ItemClickType.ItemClick_play, null));
    }

    class RemindViewHolder extends BaseRecyclerViewHolder {
        TextView tv_anchor_name;
        TextView tv_time;
        TextView tv_details;

        FilterImageView iv_star_head;
        FilterImageView iv_preview;

        public RemindViewHolder(View view) {
            super(view);
            tv_anchor_name = (TextView) view.findViewById(R.id.item_message_remind_tv_anchor_name);
            tv_time = (TextView) view.findViewById(R.id.item_message_remind_tv_time);
            tv_details = (TextView) view.findViewById(R.id.item_message_remind_tv_details);

            iv_star_head = (FilterImageView) view.findViewById(R.id.item_message_remind_iv_star_head);
            iv_preview = (FilterImageView) view.findViewById(R.id.item_message_remind_iv_preview);
        }
    }

}
