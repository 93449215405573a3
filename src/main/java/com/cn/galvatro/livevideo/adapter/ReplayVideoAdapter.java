/*
 * Drives a sectioned RecyclerView for the replay screen with three row kinds: a header, category
 * titles and video cards. Each kind has its own layout and ViewHolder, created through the
 * SectionedRecyclerViewAdapter hooks. The header is not bound here but handed to an
 * IHeaderViewListener so the host can fill its gallery and advertising area. Category and video
 * rows both read data.get(position) and cast it to ReplayVideoModel, so the position is used
 * directly as an index into the one shared list. Clicks on a category's more link and on a card's
 * play button reach the IItemClickListener with the position only.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyOnClickListener;
import com.cn.galvatro.livevideo.base.SectionedRecyclerViewAdapter;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.ReplayVideoModel;
import com.cn.galvatro.livevideo.model.SectionedModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

import org.xutils.image.ImageOptions;

public class ReplayVideoAdapter
        extends SectionedRecyclerViewAdapter<ReplayVideoAdapter.CountHeaderViewHolder,
        ReplayVideoAdapter.CountCategoryViewHolder,
        ReplayVideoAdapter.CountItemViewHolder> {

    List<SectionedModel> data;
    Context mContext;
    /**
     * May be null, in which case the header stays exactly as inflated.
     */
    private IHeaderViewListener iHeaderView;
    private IItemClickListener callBack;
    ImageOptions imageOptions;

    protected int screenWidth;
    DisplayMetrics dm;
    private int paddingWidth;
    private int pictureHeight;


    /**
     * Receives the header ViewHolder on every header bind, exposing its gallery and advertising
     * layout.
     */
    public interface IHeaderViewListener {
        void headerView(CountHeaderViewHolder holder);
    }

    public ReplayVideoAdapter(Context context, List<SectionedModel> data, IItemClickListener callBack, IHeaderViewListener iHeaderView) {
        super(context, data);

        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        paddingWidth = (int) context.getResources().getDimension(R.dimen.item_replay_video_padding_left);
        // Card width is half the screen less twice the padding, so 1080 px with 10 px padding
        // gives 520 px, and the 1.33 ratio then makes the image 390 px high. From here on,
        // screenWidth holds this card width rather than the screen's.
        screenWidth = (screenWidth / 2 - paddingWidth * 2);
        pictureHeight = (int) (screenWidth / 1.33);

        this.data = data;
        mContext = context;
        this.iHeaderView = iHeaderView;
        this.callBack = callBack;

        // One option set is reused for every card preview: center-cropped, with the small default
        // drawable shown while loading and on failure.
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
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.frag_replay_head, parent, false);

        return new CountHeaderViewHolder(view);

    }

    @Override
    protected CountCategoryViewHolder onCreateSectionCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_replay_video_category, parent, false);
        return new CountCategoryViewHolder(view);
    }

    @Override
    protected CountItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        View view = getLayoutInflater().inflate(R.layout.item_replay_video, parent, false);
        return new CountItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, int position) {
        // Runs on every header rebind, so the listener must tolerate repeated calls with the same
        // or a recycled holder.
        if (iHeaderView != null) {
            iHeaderView.headerView(holder);
        }

    }

    @Override
    protected void onBindSectionCategoryViewHolder(CountCategoryViewHolder holder, int position) {

        // Category rows share the data list with item rows, so the element at this position must
        // be a ReplayVideoModel carrying name and imgUrl.
        ReplayVideoModel model = (ReplayVideoModel) data.get(position);
        holder.tv_typename.setText(model.name + "");
        // Uses the two-argument setImageBind from the base class, without the card ImageOptions.
        setImageBind(model.imgUrl, holder.iv_icon);

        // No model is passed, so the listener must resolve the category from the position alone.
        holder.ll_more.setOnClickListener(
                new MyOnClickListener(callBack, position, null, ItemClickType.ItemClick_more,null)
        );

    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, int position) {
        // The cast fails with ClassCastException if this position holds another SectionedModel
        // subtype.
        ReplayVideoModel model = (ReplayVideoModel) data.get(position);
        // Concatenating with an empty string shows a null field as the text "null" instead of
        // throwing.
        holder.tv_star_name.setText(model.nickName + "");
        holder.tv_video_title.setText(model.replayName + "");
        holder.tv_watch_num.setText(model.count + "");
        setImageBind(model.previewImg, holder.iv_image, imageOptions);
        holder.iv_play.setImageResource(R.mipmap.video_iv_play_small);
        holder.tv_time.setVisibility(View.VISIBLE);
        holder.tv_time.setText(intTimeformatToMMss(model.videoLength));
        holder.tv_time.setBackgroundResource(R.drawable.video_time_black_bg);
        holder.tv_watch_num_prompt.setText(mContext.getString(R.string.video_txt_have_see));
        // Like the category link, this passes the position but neither model nor holder.
        holder.iv_play.setOnClickListener(
                new MyOnClickListener(callBack, position, null, ItemClickType.ItemClick_play,null)
        );

    }


    /**
     * The gallery and advertising layout are public so the IHeaderViewListener can bind them from
     * outside.
     */
    public class CountHeaderViewHolder extends RecyclerView.ViewHolder {

        public MyGallery myGallery;
        public LinearLayout ll_advertising;

        public CountHeaderViewHolder(View itemView) {
            super(itemView);

        myGallery = (MyGallery) itemView.findViewById(R.id.frag_replay_head_gallery);
            ll_advertising = (LinearLayout) itemView.findViewById(R.id.frag_replay_head_ll_advertising);

        }
    }

    public class CountCategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView tv_typename;
        LinearLayout ll_more;

        public CountCategoryViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.i_replay_video_categorg_iv_icon);
            tv_typename = (TextView) itemView.findViewById(R.id.i_replay_video_categorg_tv_typename);
            ll_more = (LinearLayout) itemView.findViewById(R.id.i_replay_video_categorg_ll_more);
        }
    }

    public class CountItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        ImageView iv_play;
        TextView tv_star_name, tv_video_title;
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

            // pictureHeight comes from the enclosing adapter and is applied once at creation, so
            // every card image container gets the same fixed height.
            ViewGroup.LayoutParams linearParams = ll_image.getLayoutParams();
            linearParams.height = pictureHeight;
            ll_image.setLayoutParams(linearParams);
        }

    }

    /**
     * Converts seconds to MM:SS, or to HH:MM:SS from one hour up: 59 gives "00:59" and 3725 gives
     * "01:02:05". Hours wrap at a day, so 86400 seconds prints "00:00".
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


}
