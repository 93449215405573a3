/*
 * Adapts a list of StarModel entries for a RecyclerView, showing each star's nickname and round
 * head picture. The constructor derives a column width and a picture height from the screen width
 * and a padding dimension. It also stores the context used to inflate rows and keeps the list it
 * shares with the base class. On bind, a tap on the whole row reports ItemClick_onClick and a tap
 * on the avatar reports ItemClick_starInfo, both through MOnClick with the holder attached.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.MOnClick;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.model.StarModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

/**
 * 粉红明星适配器
 */
public class PinkStarAdapter extends BaseRecyclerAdapter {

    /**
     * Starts as the screen width, but the constructor overwrites it with the width of one of two
     * columns.
     */
    protected  int screenWidth;
    DisplayMetrics dm;
    private int paddingWidth;
    private int pictureHeight;
    List<BaseModel> data;
    Context mContext;
    IItemClickListener4 callback;

    public PinkStarAdapter(Context context, List<BaseModel> data, IItemClickListener4 callback) {
        super(context, data);
        //计算屏幕宽度
        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        paddingWidth = (int) context.getResources().getDimension(R.dimen.item_replay_video_padding_left);
        // Half the screen less twice the padding: a 1080-pixel screen with 10-pixel padding gives
        // 540 - 20 = 520.
        screenWidth = screenWidth / 2 - paddingWidth * 2;
        // The height keeps a 1.33 ratio and is truncated: 520 / 1.33 is about 390.98, stored as
        // 390.
        pictureHeight = (int) (screenWidth / 1.33);

        mContext = context;
        this.data = data;
        this.callback = callback;
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }


    @Override
    public StarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context; attachToRoot is false, so RecyclerView attaches the
        // row.
        View view = getLayoutInflater().inflate(R.layout.item_pink_star, parent, false);
        StarViewHolder holder = new StarViewHolder(view);
        return holder;
    }


    public class StarViewHolder extends BaseRecyclerViewHolder {

        public TextView tv_time;
        RelativeLayout ll_image;
        CircleImageView iv_image;

        TextView tv_star_name;

        public StarViewHolder(View v) {
            super(v);
            iv_image = (CircleImageView) v.findViewById(R.id.star_item_icon_iv);
            tv_star_name = (TextView) v.findViewById(R.id.star_item_name_tv);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        StarViewHolder itemHolder = (StarViewHolder) holder;
        // Every entry at a bound position must be a StarModel, or the cast throws.
        StarModel model = (StarModel) data.get(position);

        (itemHolder).tv_star_name.setText("" + model.getNickName());
        setImageBind(((StarModel) data.get(position)).getHeadPicture(), itemHolder.iv_image, ImageBindUtil.ImageOptionsType.imageOptions_head);

        // The avatar has its own listener below, so taps on it report ItemClick_starInfo instead
        // of the row's ItemClick_onClick.
        itemHolder.holderView.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_onClick, itemHolder));
        (itemHolder).iv_image.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_starInfo, itemHolder));
    }

}
