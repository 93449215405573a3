/*
 * Lists star search results in a RecyclerView using the item_include_star layout, binding each
 * StarModel's nickname, fan count and head picture. The fan state sets the avatar shape and badge
 * visibility through the holder's setShow. Taps on the icon area and on the name go through
 * MOnClick to IItemClickListener4 as ItemClick_onClick and ItemClick_starInfo respectively.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.SvgImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.MOnClick;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.model.StarModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

public class SearchStarAdapter extends BaseRecyclerAdapter {

    Context mContext;
    IItemClickListener4 callback;
    List<BaseModel> data;

    public SearchStarAdapter(Context context, List<BaseModel> data, IItemClickListener4 callback) {
        // The same list object goes both to the base adapter and to the data field that binding
        // reads.
        super(context, data);
        this.mContext = context;
        this.data = data;
        this.callback = callback;
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public StarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_include_star, parent, false);
        return new StarViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        StarViewHolder itemHolder = (StarViewHolder) holder;
        // Every element must be a StarModel; any other BaseModel in the list makes this cast
        // throw.
        StarModel model = ((StarModel) data.get(position));
        // A name "A" shows as "A>", and a fan count of 12 becomes the text "12" through string
        // concatenation.
        itemHolder.tv_star_name.setText(model.getNickName() + ">");
        itemHolder.fan_count_tv.setText("" + model.getFanedCount());
        itemHolder.setShow(model.getFanState());
        setImageBind(model.getHeadPicture(), itemHolder.siv_image, ImageBindUtil.ImageOptionsType.imageOptions_head);
        // New listeners are created on each bind, capturing the current position, item and holder.
        itemHolder.icon_rly.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_onClick, itemHolder));
        itemHolder.tv_star_name.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_starInfo, itemHolder));
    }

    public class StarViewHolder extends BaseRecyclerViewHolder {
        public TextView tv_time;
        public SvgImageView iv_image;
        public SvgImageView siv_image;
        TextView tv_star_name;
        RelativeLayout icon_rly;
        public TextView fan_count_tv;

        public StarViewHolder(View v) {
            super(v);
            iv_image = (SvgImageView) v.findViewById(R.id.star_item_icon_iv);
            tv_star_name = (TextView) v.findViewById(R.id.star_item_name_tv);
            fan_count_tv = (TextView) itemView.findViewById(R.id.star_fan_count_tv);
            siv_image = (SvgImageView) itemView.findViewById(R.id.star_item_icon_svs);
            icon_rly = (RelativeLayout) itemView.findViewById(R.id.star_item_icon_rly);
            // Set once here, because setShow changes only the visibility of this view and never
            // its shape.
            iv_image.setCircle(false);
        }

        /**
         * Only a fan state of 1 keeps the head picture square and shows the badge image; any other
         * value makes the picture round and hides the badge.
         */
        public void setShow(int fanState) {
            if (fanState == 1) {
                siv_image.setCircle(false);
                iv_image.setVisibility(View.VISIBLE);
            } else {
                siv_image.setCircle(true);
                iv_image.setVisibility(View.GONE);
            }
        }
    }
}
