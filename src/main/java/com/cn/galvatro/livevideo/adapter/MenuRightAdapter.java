/*
 * Recycler adapter that lists StarModel entries from item_menu_star, each showing a nickname and a
 * head picture. Tapping an item passes that model's user id to MenuRightCallBack.starHome. The
 * constructor also derives a half-screen width from the display metrics and a padding dimension.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.MenuRightCallBack;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.model.StarModel;

import java.util.List;

public class MenuRightAdapter extends BaseRecyclerAdapter {

    DisplayMetrics dm;
    Context mContext;
    List<BaseModel> data;

    protected int screenWidth;
    private int paddingWidth;

    MenuRightCallBack callBack;

    public MenuRightAdapter(Context context, List<BaseModel> data, MenuRightCallBack _callBack) {
        super(context, data);

        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        paddingWidth = (int) context.getResources().getDimension(R.dimen.item_replay_video_padding_left);
        // Half the screen less the padding on both sides; e.g. 1080 pixels with 20 pixels of
        // padding gives 540 - 40 = 500.
        screenWidth = screenWidth / 2 - paddingWidth * 2;
        callBack = _callBack;
        mContext = context;
        this.data = data;
    }

    /**
     * Builds an inflater from the stored context on each call instead of caching one.
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public StarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = getLayoutInflater().inflate(R.layout.item_menu_star, parent, false);

        StarViewHolder viewHolder = new StarViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

        StarViewHolder itemHolder = (StarViewHolder) holder;
        // Assumes every entry in data is a StarModel, since the cast is unconditional.
        final StarModel model = (StarModel) data.get(position);

        itemHolder.tv_star_name.setText(model.getNickName() + "");

        setImageBind(model.getHeadPicture(), itemHolder.iv_image, ImageBindUtil.ImageOptionsType.imageOptions_head);

        // The listener captures this bind's model, so a reused holder reports the star it
        // currently shows.
        itemHolder.item_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.starHome(model.getUserId());
            }
        });
    }

    public class StarViewHolder extends BaseRecyclerViewHolder {

        LinearLayout item_bg;
        FilterImageView iv_image;
        TextView tv_star_name;

        public StarViewHolder(View v) {
            super(v);
            item_bg = (LinearLayout) v.findViewById(R.id.menu_item_icon_rly);
            iv_image = (FilterImageView) v.findViewById(R.id.menu_item_icon_iv);
            tv_star_name = (TextView) v.findViewById(R.id.menu_item_name_tv);
        }
    }
}
