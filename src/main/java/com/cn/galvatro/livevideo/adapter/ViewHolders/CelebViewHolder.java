/*
 * Uses one holder class for two row shapes, with the type argument choosing which view ids are
 * looked up. Only the chosen shape's fields are set and the rest stay null. Type 1 is the video
 * item row, which CommunicationAdapter always builds. Any other value reads the gallery and
 * advertising ids also used by CelebHeaderViewHolder.
 */
package com.cn.galvatro.livevideo.adapter.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.livevideo.R;

public class CelebViewHolder extends RecyclerView.ViewHolder {

    public ImageView cover_iv;

    public FilterImageView icon_fiv;

    public TextView star_name_tv, title_tv, play_count_tv, comment_count_tv, collection_count_tv, video_type, length_tv;

    public ImageView share_iv;

    public MyGallery myGallery;

    public LinearLayout ll_advertising;


    public CelebViewHolder(View itemView,int type) {
        super(itemView);
        // Binders must match the type passed here, because a field from the other branch is null;
        // for example a holder built with 0 has a null cover_iv and play_count_tv.
        if(1==type){
            cover_iv = (ImageView) itemView.findViewById(R.id.ic_cover_iv);
            icon_fiv = (FilterImageView) itemView.findViewById(R.id.ic_icom_fiv);
            star_name_tv = (TextView) itemView.findViewById(R.id.ic_name_tv);
            title_tv = (TextView) itemView.findViewById(R.id.ic_title_tv);
            play_count_tv = (TextView) itemView.findViewById(R.id.ic_play_count_tv);
            comment_count_tv = (TextView) itemView.findViewById(R.id.ic_comments_count_tv);
            collection_count_tv = (TextView) itemView.findViewById(R.id.ic_collection_count_tv);
            share_iv = (ImageView) itemView.findViewById(R.id.ic_share_iv);
            video_type = (TextView) itemView.findViewById(R.id.ic_video_type_tv);
            length_tv = (TextView) itemView.findViewById(R.id.ic_length_tv);
        }else{
            myGallery = (MyGallery) itemView.findViewById(R.id.frag_replay_head_gallery);
            ll_advertising = (LinearLayout) itemView.findViewById(R.id.frag_replay_head_ll_advertising);
        }

    }
}
