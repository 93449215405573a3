/*
 * Fills a RecyclerView with star rows from a list of IncludeStarItem.StarList, inflating
 * item_include_star for each row and loading the head picture through the shared ImageBindUtil.
 * During binding, the fan state sets the avatar shape and whether the badge is visible. The two
 * click targets report back through IncludeStarCallBack: the icon area passes the model and holder
 * to fan, and the name passes the user id to starHome.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.IncludeStarCallBack;
import com.cn.galvatro.livevideo.adapter.ItemModels.IncludeStarItem;
import com.cn.galvatro.livevideo.adapter.ViewHolders.IncludeStarViewHolder;

import java.util.List;

public class IncludeStarAdapter extends RecyclerView.Adapter<IncludeStarViewHolder> {

    private Context context;
    private List<IncludeStarItem.StarList> data;
    private ImageBindUtil imageBindUtil;
    private IncludeStarCallBack callBack;

    public IncludeStarAdapter(Context context, List<IncludeStarItem.StarList> data, IncludeStarCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
        // Obtained once per adapter and reused for every bind rather than fetched per row.
        imageBindUtil = ImageBindUtil.getInstance(context);
    }

    @Override
    public IncludeStarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IncludeStarViewHolder holder = new IncludeStarViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_include_star, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final IncludeStarViewHolder holder, int position) {
        // Listeners are replaced on every bind and capture this model, so a recycled holder always
        // reports the item it currently shows.
        final IncludeStarItem.StarList model = data.get(position);
        imageBindUtil.setImageBind(model.getHeadPicture(), holder.icon_svg, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
        holder.icon_civ.setCircle(false);
        setShowIcon(holder, model.getFanState());
        holder.name_tv.setText(model.getNickName() + " >");
        holder.fan_count_tv.setText(" " + model.getFanedCount());
        holder.item_icon_rly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.fan(model, holder);
            }
        });
        holder.name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.starHome(model.getUserId());
            }
        });
    }

    /**
     * A fan state of exactly 1 makes the avatar square and shows the badge view; any other value,
     * including 0 or a negative number, makes the avatar round and hides the badge.
     */
    private void setShowIcon(IncludeStarViewHolder holder, int fanState) {
        if (holder != null) {
            if (fanState == 1) {
                holder.icon_svg.setCircle(false);
                holder.icon_civ.setVisibility(View.VISIBLE);
            } else {
                holder.icon_svg.setCircle(true);
                holder.icon_civ.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
