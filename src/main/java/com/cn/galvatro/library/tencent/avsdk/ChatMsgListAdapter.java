/*
 * Renders chat entries as rows showing the sender and the message text. Rows are recycled through
 * a ViewHolder kept in the view's tag. The sender name may be replaced by a nickname embedded in
 * the text, and the text passes through FaceConversionUtil so that loaded face codes appear as
 * faces.
 */
package com.cn.galvatro.library.tencent.avsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.galvatro.library.R;
import com.cn.galvatro.library.face.FaceConversionUtil;
import com.tencent.TIMElem;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * 直播聊天列表：one row per ChatEntity, the sender then the text. The list is held as passed, so
 * the owner adds to it and calls notifyDataSetChanged.
 */
public class ChatMsgListAdapter extends BaseAdapter {

    private Context context;
    private List<ChatEntity> listChatEntity;
    private LayoutInflater inflater;

    public ChatMsgListAdapter(Context context, List<ChatEntity> listChatEntity) {
        this.context = context;
        this.listChatEntity = listChatEntity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listChatEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return listChatEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when entries are inserted before others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new row is inflated only when no recycled one is given; a recycled row already carries
        // its holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.avsdk_chat_msg_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ChatEntity entity = listChatEntity.get(position);
        String sender = entity.getSenderName();
        String text = "";
        TIMElem elem = entity.getElem();
        if (elem instanceof TIMTextElem) {
            text = ((TIMTextElem) elem).getText();
            // AVRoomUtil.sendText sends "nickname&text"; the nickname is shown as the sender
            int i = text.indexOf('&');
            if (i >= 0) {
                sender = text.substring(0, i);
                text = text.substring(i + 1);
            }
        }
        // The sender is formatted into the avsdk_chat_sender string resource.
        mViewHolder.sender_tv.setText(context.getString(R.string.avsdk_chat_sender, sender));
        mViewHolder.sender_tv.setTextColor(context.getResources().getColor(
                entity.isSelf() ? R.color.avsdk_chat_self : R.color.avsdk_chat_other));
        // Face codes stay as typed until the face table has been loaded.
        mViewHolder.content_tv.setText(FaceConversionUtil.getInstace().getExpressionString(text));
        return convertView;
    }

    class ViewHolder {

        TextView sender_tv;
        TextView content_tv;

        ViewHolder(View v) {
            sender_tv = (TextView) v.findViewById(R.id.avsdk_chat_sender_tv);
            content_tv = (TextView) v.findViewById(R.id.avsdk_chat_content_tv);
        }

    }

}
