/*
 * Adapts a list of CelebItem videos for a RecyclerView without an inline player. Each row shows a
 * cover image, a round icon, play, collection and comment counts, a name, a title and a formatted
 * length. onBindViewHolder casts each BaseModel to CelebItem, loads both images through the
 * ImageBindUtil fetched in the constructor, and turns the length into mm:ss or hh:mm:ss with
 * intTimeformatToMMss. Taps on the icon, the share button and the cover each reach callBack
 * through an MOnClick that also carries the row's holder.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.MOnClick;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

/**
 * 视频列表适配器
 */
public class NoPlayerVideoAdapter extends BaseRecyclerAdapter {
    private Context context;
    List<BaseModel> data;
    private ImageBindUtil imageBindUtil;
    /**
     * Receives every click from the rows, each tagged with an ItemClickType.
     */
    IItemClickListener4 callBack;

    public NoPlayerVideoAdapter(Context context, List<BaseModel> data, IItemClickListener4 callBack) {
        super(context, data);
        this.context = context;
        this.data = data;
        this.callBack = callBack;
        imageBindUtil = ImageBindUtil.getInstance(context);
    }

    @Override
    public NoPlayerVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoPlayerVideoViewHolder noPlayerVideoViewHolder = new NoPlayerVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_no_player_video, parent, false));
        return noPlayerVideoViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        NoPlayerVideoViewHolder VideoHolder = (NoPlayerVideoViewHolder) holder;
        // Every entry at a bound position must be a CelebItem, or the cast throws.
        CelebItem model = (CelebItem) data.get(position);
        imageBindUtil.setImageBind(model.getPreviewImg(), VideoHolder.cover_iv, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
        imageBindUtil.setImageBind(model.getIconImg(), VideoHolder.icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_head);
        // The counts go through string concatenation, so each one is shown in its text form
        // whatever its type.
        VideoHolder.play_count_tv.setText("" + model.getPlayCount());
        VideoHolder.collection_count_tv.setText("" + model.getCollectCount());
        VideoHolder.comment_count_tv.setText("" + model.getMessageCount());
        VideoHolder.star_name_tv.setText(model.getIconName());
        VideoHolder.title_tv.setText(model.getReplayName());
        // The length is narrowed to int and read as seconds by the formatter below.
        VideoHolder.length_tv.setText(intTimeformatToMMss(model.getVideoLength().intValue()));

        // The holder is passed as the last argument so the callback can reach this row's views.
        VideoHolder.icon_fiv.setOnClickListener(new MOnClick(callBack, position, data.get(position), ItemClickType.ItemClick_starInfo, VideoHolder));
        VideoHolder.share_iv.setOnClickListener(new MOnClick(callBack, position, data.get(position), ItemClickType.ItemClick_share, VideoHolder));
        VideoHolder.cover_iv.setOnClickListener(new MOnClick(callBack, position, data.get(position), ItemClickType.ItemClick_play, VideoHolder));

    }

    /**
     * 整型转时间01:00
     */
    private String intTimeformatToMMss(int t) {
        String s;
        // Zero returns 00:00 at once, without any arithmetic.
        if (t == 0) {
            s = "00:00";
        } else {
            try {
                // Whole days are dropped first: 90061 seconds leaves 3661, which gives 1 hour, 1
                // minute and 1 second, shown as 01:01:01.
                int hour = t % 86400;
                int hour1 = hour / 3600;
                int minute = hour % 3600;
                int minute1 = minute / 60;
                int second1 = minute % 60;
                // The hour field appears only when at least one hour remains; 125 seconds gives
                // minute 2 and second 5, shown as 02:05.
                if (hour1 > 0) {
                    // Each field below 10 gets a leading zero; values of 10 or more are appended
                    // as they are.
                    s = (hour1 < 10 ? ("0" + hour1) : hour1) + ":" + (minute1 < 10 ? ("0" + minute1) : minute1) + ":" + (second1 < 10 ? ("0" + second1) : second1);
                } else {
                    s = (minute1 < 10 ? ("0" + minute1) : minute1) + ":" + (second1 < 10 ? ("0" + second1) : second1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                s = "00:00";
            }
        }
        return s;
    }

    /**
     * Looks up the row's views once per inflated layout; MOnClick receives this holder on every
     * click.
     */
    class NoPlayerVideoViewHolder extends BaseRecyclerViewHolder {
        public RelativeLayout cover_bg_rly;
        public ImageView cover_iv;
        public CircleImageView icon_fiv;
        public TextView star_name_tv;
        public TextView title_tv;
        public TextView play_count_tv;
        public TextView comment_count_tv;
        public TextView collection_count_tv;
        public ImageView share_iv;
        public TextView length_tv;

        public NoPlayerVideoViewHolder(View view) {
            super(view);
            cover_bg_rly = (RelativeLayout) itemView.findViewById(R.id.ic_cover_rly);
            cover_iv = (ImageView) itemView.findViewById(R.id.ic_cover_iv);
            icon_fiv = (CircleImageView) itemView.findViewById(R.id.ic_icom_fiv);
            star_name_tv = (TextView) itemView.findViewById(R.id.ic_name_tv);
            title_tv = (TextView) itemView.findViewById(R.id.ic_title_tv);
            play_count_tv = (TextView) itemView.findViewById(R.id.ic_play_count_tv);
            comment_count_tv = (TextView) itemView.findViewById(R.id.ic_comments_count_tv);
            collection_count_tv = (TextView) itemView.findViewById(R.id.ic_collection_count_tv);
            share_iv = (ImageView) itemView.findViewById(R.id.ic_share_iv);
            length_tv = (TextView) itemView.findViewById(R.id.ic_length_tv);
        }
    }
}
