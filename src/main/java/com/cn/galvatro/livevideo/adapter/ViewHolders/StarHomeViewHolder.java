/*
 * Uses one holder class for two row shapes, with the type argument choosing which ids are
 * searched. Type 1 reads the same video item ids as CelebViewHolder, but with a CircleImageView
 * for the icon. Any other value reads the header row views, including the signature, two count
 * groups with their layouts, info text and background image. Fields of the shape not chosen stay
 * null, so binders must use the type they built with.
 */
package com.cn.galvatro.livevideo.adapter.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;

public class StarHomeViewHolder extends RecyclerView.ViewHolder {

    public ImageView cover_iv;

    /**
     * Set in both branches, from ic_icom_fiv for type 1 and from ish_icon_iv otherwise, and must
     * be a CircleImageView in either layout or the cast throws.
     */
    public CircleImageView icon_fiv;

    public TextView star_name_tv, title_tv, play_count_tv, comment_count_tv, collection_count_tv, video_type_tv, length_tv;

    //首页头部
    public TextView signature_iv;

    public RelativeLayout share_count_rly;

    public TextView share_count_tv;

    public RelativeLayout fen_count_rly;

    public TextView fen_count_tv;

    public TextView info_tv;

    /**
     * share_iv is set only for type 1, and heard_bg_iv only for the header shape.
     */
    public ImageView share_iv, heard_bg_iv;


    public StarHomeViewHolder(View itemView, int type) {
        super(itemView);
        if (1 == type) {
            cover_iv = (ImageView) itemView.findViewById(R.id.ic_cover_iv);
            icon_fiv = (CircleImageView) itemView.findViewById(R.id.ic_icom_fiv);
            star_name_tv = (TextView) itemView.findViewById(R.id.ic_name_tv);
            title_tv = (TextView) itemView.findViewById(R.id.ic_title_tv);
            play_count_tv = (TextView) itemView.findViewById(R.id.ic_play_count_tv);
            comment_count_tv = (TextView) itemView.findViewById(R.id.ic_comments_count_tv);
            collection_count_tv = (TextView) itemView.findViewById(R.id.ic_collection_count_tv);
            share_iv = (ImageView) itemView.findViewById(R.id.ic_share_iv);
            video_type_tv = (TextView) itemView.findViewById(R.id.ic_video_type_tv);
            length_tv = (TextView) itemView.findViewById(R.id.ic_length_tv);

        } else {
            // Here cover_iv, title and the play counts stay null, while star_name_tv is shared
            // with type 1 but read from a different id.
            icon_fiv = (CircleImageView) itemView.findViewById(R.id.ish_icon_iv);
            star_name_tv = (TextView) itemView.findViewById(R.id.ish_name_tv);
            signature_iv = (TextView) itemView.findViewById(R.id.ish_signature_iv);
            share_count_rly = (RelativeLayout) itemView.findViewById(R.id.ish_share_count_rly);
            share_count_tv = (TextView) itemView.findViewById(R.id.ish_share_count_tv);
            fen_count_rly = (RelativeLayout) itemView.findViewById(R.id.ish_fen_count_rly);
            fen_count_tv = (TextView) itemView.findViewById(R.id.ish_fen_count_tv);
            info_tv = (TextView) itemView.findViewById(R.id.ish_info_tv);
            heard_bg_iv = (ImageView) itemView.findViewById(R.id.ish_head_bg_iv);
        }
    }
}
