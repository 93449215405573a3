/*
 * Caches the views of one list row, found once by resource id, as public fields that a binder
 * fills on each bind. imageList_lly is a LinearLayout, so a binder can add child views to it.
 */
package com.cn.galvatro.livevideo.adapter.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;

public class DynamicViewHolder extends RecyclerView.ViewHolder {

    public FilterImageView icon_fiv;

    public TextView name_tv, time_tv, content_tv;

    public LinearLayout imageList_lly;

    public ImageView commentBack_iv;

    /**
     * itemView must come from the layout with these ifc ids, or the matching field is null.
     */
    public DynamicViewHolder(View itemView) {
        super(itemView);
        icon_fiv = (FilterImageView) itemView.findViewById(R.id.ifc_icon_iv);
        name_tv = (TextView) itemView.findViewById(R.id.ifc_name_tv);
        time_tv = (TextView) itemView.findViewById(R.id.ifc_time_tv);
        content_tv = (TextView) itemView.findViewById(R.id.ifc_content_tv);
        imageList_lly = (LinearLayout) itemView.findViewById(R.id.ifc_imagelist_lly);
        commentBack_iv = (ImageView) itemView.findViewById(R.id.ifc_comment_back_iv);
    }
}
