/*
 * Holds the views of one activity list row, looked up once by resource id when the holder is
 * built, so binding code can set them through the public fields without searching the view tree on
 * each bind.
 */
package com.cn.galvatro.livevideo.adapter.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;

public class ActivityViewHolder extends RecyclerView.ViewHolder {


    public RelativeLayout bg_rly;

    public ImageView cover_iv;

    public TextView title_tv, time_tv, msg_tv, state_tv;

    /**
     * itemView must come from a layout that defines all six aty ids, since findViewById returns
     * null for a missing id and that field would then stay null.
     */
    public ActivityViewHolder(View itemView) {
        super(itemView);
        bg_rly = (RelativeLayout) itemView.findViewById(R.id.aty_bg_lly);
        cover_iv = (ImageView) itemView.findViewById(R.id.aty_cover_iv);
        title_tv = (TextView) itemView.findViewById(R.id.aty_title_tv);
        time_tv = (TextView) itemView.findViewById(R.id.aty_time_tv);
        msg_tv = (TextView) itemView.findViewById(R.id.aty_msg_tv);
        state_tv = (TextView) itemView.findViewById(R.id.aty_state_tv);
    }
}
