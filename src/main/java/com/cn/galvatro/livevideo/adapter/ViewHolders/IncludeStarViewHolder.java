/*
 * Caches the views of one star list row, found by id once when the holder is built, so an adapter
 * can fill them on each bind without repeating the lookups.
 */
package com.cn.galvatro.livevideo.adapter.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.view.SvgImageView;
import com.cn.galvatro.livevideo.R;

public class IncludeStarViewHolder extends RecyclerView.ViewHolder {
    public  RelativeLayout item_icon_rly;
    public  SvgImageView icon_svg;
    public  SvgImageView icon_civ;
    public  TextView name_tv;
    public  TextView fan_count_tv;

    public IncludeStarViewHolder(View itemView) {
        super(itemView);
        item_icon_rly= (RelativeLayout) itemView.findViewById(R.id.star_item_icon_rly);
        icon_svg= (SvgImageView) itemView.findViewById(R.id.star_item_icon_svs);
        // Both icon fields are cast to SvgImageView, so the layout must declare that view type
        // under these ids or construction throws ClassCastException.
        icon_civ= (SvgImageView) itemView.findViewById(R.id.star_item_icon_iv);
        name_tv= (TextView) itemView.findViewById(R.id.star_item_name_tv);
        fan_count_tv= (TextView) itemView.findViewById(R.id.star_fan_count_tv);
    }



}
