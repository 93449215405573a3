/*
 * Caches the child views of one list row so the adapter and items can fill them without repeated
 * lookups. The type argument picks the layout: 1 binds the video row widgets, and any other value
 * binds only the header gallery and advertising layout. The fields of the group that is not chosen
 * stay null.
 */
package com.cn.galvatro.livevideo.adapter.VideoPlayList;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.livevideo.R;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 *视频播放
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Player that AssetVideoItem and CelebItems hand to the manager when the row becomes active.
     */
    public VideoPlayerView mPlayer;
    public TextView mTitle;
    public ImageView mCover;
    public TextView mVisibilityPercents;
    public ImageView play_video_iv;
    public ImageView share_iv;
    public TextView comment_count_tv;
    public TextView collection_count_tv;
    public TextView play_count_tv;
    public TextView star_name_tv;
    public CircleImageView icon_fiv;
    public TextView video_type;
    public TextView length_tv;
    public  LinearLayout ll_advertising;
    public MyGallery myGallery;

    public VideoViewHolder(View view,int type) {
        super(view);
        // view and itemView refer to the same root here, because the superclass constructor stores
        // view as itemView.
        if(1==type){
            mPlayer = (VideoPlayerView) view.findViewById(R.id.player);
            mTitle = (TextView) view.findViewById(R.id.title);
            mCover = (ImageView) view.findViewById(R.id.cover);
            mVisibilityPercents = (TextView) view.findViewById(R.id.visibility_percents);
            play_video_iv= (ImageView) view.findViewById(R.id.ic_play_video_iv);
            icon_fiv= (CircleImageView) itemView.findViewById(R.id.ic_icom_fiv);
            star_name_tv= (TextView) itemView.findViewById(R.id.ic_name_tv);
            play_count_tv= (TextView) itemView.findViewById(R.id.ic_play_count_tv);
            comment_count_tv= (TextView) itemView.findViewById(R.id.ic_comments_count_tv);
            collection_count_tv= (TextView) itemView.findViewById(R.id.ic_collection_count_tv);
            share_iv= (ImageView) itemView.findViewById(R.id.ic_share_iv);
            video_type = (TextView) itemView.findViewById(R.id.ic_video_type_tv);
            length_tv= (TextView) itemView.findViewById(R.id.ic_length_tv);
        }else{
            // Header branch; the adapter itself only constructs holders with type 1, and header
            // holders are passed in through addHeard.
            myGallery= (MyGallery) itemView.findViewById(R.id.frag_replay_head_gallery);
            ll_advertising= (LinearLayout) itemView.findViewById(R.id.frag_replay_head_ll_advertising);
        }

}
}
