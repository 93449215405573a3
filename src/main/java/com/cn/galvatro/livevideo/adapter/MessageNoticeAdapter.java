/*
 * Recycler adapter that shows MessageModel notices from item_message_notice. Each row gets the
 * message text and its creation time formatted as year, month, day, hour and minute.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.model.MessageModel;

import java.util.List;

public class MessageNoticeAdapter extends BaseRecyclerAdapter {

    Context context;
    List<BaseModel> data;

    /**
     * The same list goes to the superclass and is kept here for direct indexing by position.
     */
    public MessageNoticeAdapter(Context context, List<BaseModel> data) {
        super(context, data);

        this.context = context;
        this.data = data;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        NoticeViewHolder holder = new NoticeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_message_notice, parent, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        final NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
        // Every entry must be a MessageModel; the cast has no fallback for other types.
        MessageModel model = (MessageModel) data.get(position);
        noticeViewHolder.tv_details.setText(model.message + "");
        noticeViewHolder.tv_time
                .setText(DataUtil.longTimeformat(model.createTime, "yyyy-MM-dd HH:mm"));
    }

    /**
     * Holds the time and details text views, looked up once per inflated row.
     */
    class NoticeViewHolder extends BaseRecyclerViewHolder {

        public TextView tv_time;
        public TextView tv_details;

        public NoticeViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.notice_tv_time);
            tv_details = (TextView) view.findViewById(R.id.notice_tv_details);
        }
    }
}
