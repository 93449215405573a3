/*
 * Caches the gallery and advertising container of a list header row, so an adapter can fill them
 * without searching the view tree on each bind.
 */
package com.cn.galvatro.livevideo.adapter.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.livevideo.R;

public class CelebHeaderViewHolder extends RecyclerView.ViewHolder {

    public MyGallery myGallery;

    public LinearLayout ll_advertising;

    /**
     * Both ids must exist in itemView, or the matching field is null.
     */
    public CelebHeaderViewHolder(View itemView) {
        super(itemView);
        myGallery = (MyGallery) itemView.findViewById(R.id.frag_replay_head_gallery);
        ll_advertising = (LinearLayout) itemView.findViewById(R.id.frag_replay_head_ll_advertising);
    }
}
