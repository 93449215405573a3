/*
 * Lists collected stars through a MyBaseAdapter, reusing row views through a ViewHolder stored as
 * each view's tag. Each row shows a star's nickname and head picture. Both of its tap targets post
 * to the default EventBus: the fan-count text posts a StartListEventBus with the row position and
 * user id, and the whole row posts the user id alone.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyBaseAdapter;
import com.cn.galvatro.livevideo.eventbus.StartListEventBus;
import com.cn.galvatro.livevideo.model.StarModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CollectionStarAdapter extends MyBaseAdapter {
    StartListEventBus startListEventBus;
    private LayoutInflater inflater;
    private List<BaseModel> data;

    public CollectionStarAdapter(Context context, List<BaseModel> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder saved
        // in its tag is reused, so each row view's children are looked up once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_start, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Every element of data must be a StarModel for this cast to succeed.
        final StarModel starModel = (StarModel) data.get(position);
        viewHolder.nickName.setText(starModel.getNickName());
        setImageBind(starModel.getHeadPicture(), viewHolder.icon_iv);

        viewHolder.star_item_fen_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event object is rebuilt on each tap and kept in the startListEventBus field,
                // which holds only the latest one.
                startListEventBus = new StartListEventBus(position, starModel.getUserId());
                EventBus.getDefault().post(startListEventBus);
            }
        });
        viewHolder.star_item_rly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id value itself is posted, so subscribers pick it up by that value's
                // type.
                EventBus.getDefault().post(starModel.getUserId());
            }
        });
        return convertView;
    }

    class ViewHolder {

        /**
         * 头像
         */
        FilterImageView icon_iv;

        /**
         * 外间
         */
        RelativeLayout star_item_rly;

        /**
         * 明星名称
         */
        TextView nickName;

        /**
         * 粉丝数
         */
        TextView star_item_fen_tv;

        ViewHolder(View v) {
            star_item_rly = (RelativeLayout) v.findViewById(R.id.star_item_rly);
            icon_iv = (FilterImageView) v.findViewById(R.id.star_item_icon_iv);
            nickName = (TextView) v.findViewById(R.id.star_item_name_tv);
            star_item_fen_tv = (TextView) v.findViewById(R.id.star_item_fen_tv);
        }
    }
}
