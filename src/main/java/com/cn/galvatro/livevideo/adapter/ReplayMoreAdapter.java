/*
 * Binds a flat list of replay videos into RecyclerView cards whose width is half the screen minus
 * padding. The constructor derives the card image height from the screen width once. Each
 * CountItemViewHolder applies that height to its image container when it is created, so the size
 * is fixed for the adapter's lifetime. onBindViewHolder fills nickname, title, view count and
 * duration from a ReplayVideoModel, then hooks the play button to the IItemClickListener with the
 * row position and model.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.MyOnClickListener;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.ReplayVideoModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

import org.xutils.image.ImageOptions;

public class ReplayMoreAdapter extends BaseRecyclerAdapter {

    /**
     * After the constructor this holds the card width, not the screen width.
     */
    protected int screenWidth;
    DisplayMetrics dm;
    private int paddingWidth;
    private int pictureHeight;
    Context mContext;
    List<BaseModel> data;
    IItemClickListener callback;
    ImageBindUtil imageBindUtil;
    ImageOptions imageOptions;

    public ReplayMoreAdapter(Context context, List<BaseModel> data, IItemClickListener callback) {
        super(context,data);
        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        paddingWidth = (int) context.getResources().getDimension(R.dimen.item_replay_video_padding_left);
        // Half the screen less the padding on both sides, then a 1.33 width-to-height ratio. A
        // 1080 px screen with 10 px padding gives 540 - 20 = 520 px of width and (int)(520 / 1.33)
        // = 390 px of height.
        screenWidth = (screenWidth / 2 - paddingWidth * 2);
        pictureHeight = (int) (screenWidth / 1.33);

        mContext = context;
        this.data = data;
        this.callback = callback;
        imageBindUtil = ImageBindUtil.getInstance(context);

        // Shared by every bind: both placeholder and image are center-cropped, and the small
        // default drawable shows while loading and when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.iv_video_default_small)
                .setFailureDrawableId(R.drawable.iv_video_default_small)
                .build();


    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public CountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_replay_more_video, parent, false);
        return new CountItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        CountItemViewHolder itemHolder = (CountItemViewHolder) holder;
        // Every element of data must be a ReplayVideoModel; any other BaseModel subtype throws
        // ClassCastException here.
        ReplayVideoModel model = (ReplayVideoModel) data.get(position);
        // Appending an empty string turns a null field into the text "null" instead of throwing.
        itemHolder.tv_star_name.setText(model.nickName+"");
        itemHolder.tv_video_title.setText(model.replayName + "");
        itemHolder.tv_watch_num.setText(model.count + "");
        setImageBind(model.previewImg, itemHolder.iv_image, imageOptions);
        itemHolder.iv_play.setImageResource(R.mipmap.video_iv_play_small);
        itemHolder.tv_time.setVisibility(View.VISIBLE);
        itemHolder.tv_time.setText(intTimeformatToMMss(model.videoLength));
        itemHolder.tv_time.setBackgroundResource(R.drawable.video_time_black_bg);
        itemHolder.tv_watch_num_prompt.setText(mContext.getString(R.string.video_txt_have_see));
        // Rebound each time because holders are recycled. No ViewHolder is passed, so the listener
        // receives only the position and the model.
        itemHolder.iv_play.setOnClickListener(
                new MyOnClickListener(callback, position, data.get(position), ItemClickType.ItemClick_play,null)
        );

    }

    /**
     * Formats seconds as MM:SS, or as HH:MM:SS once there is at least one hour. For example, 125
     * gives "02:05", and 3725 is 1 h, 2 min, 5 s, giving "01:02:05". Hours are taken modulo a day,
     * so 90000 s shows as "01:00:00".
     */
    private String intTimeformatToMMss(int t) {
        int hour, minute, second;
        String s;
        if (t == 0) {
            s = "00:00";
        } else {
            try {
                hour = t % (60 * 60 * 24) / (60 * 60);
                minute = t % (60 * 60) / 60;
                second = t % 60;
                s = hour > 0 ? (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second) :
                        (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
            } catch (Exception e) {
                e.printStackTrace();
                s = "00:00";
            }
        }

        return s;
    }

    public class CountItemViewHolder extends BaseRecyclerViewHolder {

        ImageView iv_image;
        ImageView iv_play;
        TextView tv_star_name;
        TextView tv_video_title;
        public TextView tv_watch_num;
        TextView tv_watch_num_prompt;
        public TextView tv_time;
        RelativeLayout ll_image;

        public CountItemViewHolder(View v) {
            super(v);
            iv_image = (ImageView) v.findViewById(R.id.i_video_list_iv_image);
            iv_play = (ImageView) v.findViewById(R.id.video_item_iv_paly);
            tv_star_name = (TextView) v.findViewById(R.id.video_item_tv_star_name);
            tv_video_title = (TextView) v.findViewById(R.id.video_item_txt_video_title);
            tv_watch_num = (TextView) v.findViewById(R.id.video_item_txt_watch_number);
            tv_watch_num_prompt = (TextView) v.findViewById(R.id.video_item_txt_prompt);
            tv_time = (TextView) v.findViewById(R.id.video_item_txt_time);
            ll_image = (RelativeLayout) v.findViewById(R.id.i_video_list_rl_image);

            // pictureHeight is read from the enclosing adapter, so the constructor must set it
            // before any holder is created. Only the height changes; the width stays as the layout
            // defines it.
            ViewGroup.LayoutParams linearParams = ll_image.getLayoutParams();
            linearParams.height = pictureHeight;
            ll_image.setLayoutParams(linearParams);
        }

    }


}
