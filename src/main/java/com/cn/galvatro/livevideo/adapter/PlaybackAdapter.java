/*
 * Shows replay items as full-height rows in a RecyclerView. Each row inflates item_playback, sizes
 * its video layer to the screen height passed in, and binds the item's name, avatar and collection
 * state. Every bound model receives the shared ReplayVideoPlayStateCallBack. The collection,
 * share, avatar and back buttons each forward their taps through MOnClick to the
 * IItemClickListener4, each tagged with a different ItemClickType. The holder's setShow lets
 * outside code hide or reveal the overlay controls together.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.ReplayVideoPlayStateCallBack;
import com.cn.galvatro.livevideo.adapter.ItemModels.BaseReplayVideoModel;
import com.cn.galvatro.livevideo.adapter.ItemModels.ReplayVideoModelV4;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.MOnClick;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放
 */
public class PlaybackAdapter extends BaseRecyclerAdapter {
    Context mContext;
    IItemClickListener4 callback;
    private ReplayVideoPlayStateCallBack videoPlay;
    DisplayMetrics dm;
    List<BaseReplayVideoModel> data;
    private int screenHeight;


    /**
     * The base adapter is given a fresh empty list, while getItemCount and onBindViewHolder read
     * the data list kept here, so the rows shown follow the list passed as data.
     */
    public PlaybackAdapter(Context context, List<BaseReplayVideoModel> data, IItemClickListener4 callback, ReplayVideoPlayStateCallBack videoPlay, int screenHeight) {
        super(context, new ArrayList<>());
        dm = context.getResources().getDisplayMetrics();
        this.mContext = context;
        this.callback = callback;
        this.videoPlay = videoPlay;
        this.data = data;
        this.screenHeight=screenHeight;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public PlaybackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_playback, parent, false);
        PlaybackViewHolder viewHolder = new PlaybackViewHolder(view);
        // Tagging the inflated view with its holder lets code that only has the view get back to
        // that row's holder.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        PlaybackViewHolder itemHolder = (PlaybackViewHolder) holder;
        // Each element is cast to ReplayVideoModelV4, so the list may hold only that subtype; any
        // other BaseReplayVideoModel fails here with a ClassCastException.
        final ReplayVideoModelV4 model = (ReplayVideoModelV4) data.get(position);
        // Attached on every bind so that each shown model carries the play-state callback.
        model.setVideoPlayCallBack(videoPlay);
        // For example, iconName "A" and replayName "B" display as "A-B".
        itemHolder.tv_nickname.setText(model.iconName + "-" + model.replayName);
        if (model.collectState) {
            itemHolder.iv_collection.setImageResource(R.mipmap.video_collection);
        } else {
            itemHolder.iv_collection.setImageResource(R.mipmap.video_no_collection);
        }

        setImageBind(model.iconImg, itemHolder.iv_image, ImageBindUtil.ImageOptionsType.imageOptions_head);
        // Each listener captures the position and item at bind time plus the holder, and its click
        // type tells the receiver which button was tapped.
        itemHolder.iv_collection.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_collection, itemHolder));
        itemHolder.iv_share.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_share, itemHolder));
        itemHolder.iv_image.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_starInfo, itemHolder));
        itemHolder.iv_back.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_exit, itemHolder));

    }


    /**
     * Declared as an inner class so its constructor can read the enclosing adapter's screenHeight.
     */
    public class PlaybackViewHolder extends BaseRecyclerViewHolder {
        RelativeLayout ll_image;
        public TextView tv_time;
        CircleImageView iv_image;
        TextView tv_nickname;
        public ImageView iv_collection;
        public ImageView iv_share;
        public ImageView iv_back;
        public RelativeLayout video_layer_ui;
        private LinearLayout ll_star_info;
        public View item_view;
        public FrameLayout ll_player;

        public PlaybackViewHolder(View v) {
            super(v);
            iv_image = (CircleImageView) v.findViewById(R.id.replay_icon_iv);
            tv_nickname = (TextView) v.findViewById(R.id.replay_nickname_tv);
            iv_collection = (ImageView) v.findViewById(R.id.replay_iv_collection);
            iv_share = (ImageView) v.findViewById(R.id.replay_rl_share);
            iv_back = (ImageView) v.findViewById(R.id.replay_back_iv);
            video_layer_ui = (RelativeLayout) v.findViewById(R.id.replay_video_layer_ll);
            ll_star_info = (LinearLayout) v.findViewById(R.id.replay_ll_star_info);
            item_view = v.findViewById(R.id.replay_item_view);
            ll_player= (FrameLayout) v.findViewById(R.id.item_replay_video_ll_player);
            //动态设置ITEM的高度为屏幕高度
            ViewGroup.LayoutParams linearParams = video_layer_ui.getLayoutParams();
            // Every row's video layer gets exactly the height given to the adapter, so one row
            // spans that height.
            linearParams.height = PlaybackAdapter.this.screenHeight;
            video_layer_ui.setLayoutParams(linearParams);
        }

        /**
         * True makes the collection, share and back buttons and the star info block visible; false
         * removes all four from layout with GONE.
         */
        public void setShow(boolean isShow) {
            if (isShow) {
                iv_collection.setVisibility(View.VISIBLE);
                iv_share.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                ll_star_info.setVisibility(View.VISIBLE);
            } else {
                iv_collection.setVisibility(View.GONE);
                iv_share.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                ll_star_info.setVisibility(View.GONE);

            }
        }

    }

}
