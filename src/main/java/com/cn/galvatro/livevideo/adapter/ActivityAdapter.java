/*
 * Binds a list of activity entries into RecyclerView rows, each showing a cover image, a name, a
 * fixed platform label and a start-to-end time range. Each element of data is cast to ActivityItem
 * when bound, and a tap on a row hands that item's activity URL to the ActivityCallBack given at
 * construction.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.ActivityCallBack;
import com.cn.galvatro.livevideo.adapter.ItemModels.ActivityItem;
import com.cn.galvatro.livevideo.adapter.ViewHolders.ActivityViewHolder;
import com.cn.galvatro.livevideo.model.SectionedModel;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityViewHolder> {

    List<SectionedModel> data;
    private Context context;
    private ActivityCallBack callBack;
    private ImageBindUtil imageBindUtil;

    public ActivityAdapter(Context context, List<SectionedModel> data, ActivityCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
        // The shared image loader is fetched once here and reused for every bound row.
        imageBindUtil = ImageBindUtil.getInstance(context);
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityViewHolder holder = new ActivityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {

        // Every element of data must be an ActivityItem, or this cast throws ClassCastException.
        final ActivityItem model = (ActivityItem) data.get(position);
        imageBindUtil.setImageBind(model.getActivityImg(), holder.cover_iv, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
        holder.title_tv.setText(model.getActivityName());
        holder.msg_tv.setText(getStringXMLValue(R.string.live_platform));
        String star_time = DataUtil.longTimeformatToMMddHHmm(model.getStartTime());
        String end_time = DataUtil.longTimeformatToMMddHHmm(model.getEndTime());
        // The label text is followed by both times, each formatted by
        // DataUtil.longTimeformatToMMddHHmm and joined with three dashes.
        holder.time_tv.setText(getStringXMLValue(R.string.activity_time) + star_time + "---" + end_time);

        //  点击效果
        holder.bg_rly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holders are recycled, so the listener is set again on each bind and captures
                // this bind's model, so a tap reports the URL of the row the holder currently
                // shows.
                callBack.itemClick(model.getActivityUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected String getStringXMLValue(int value) {
        return context.getResources().getString(value);
    }

}
