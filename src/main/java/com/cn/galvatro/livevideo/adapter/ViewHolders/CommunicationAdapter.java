/*
 * Shows a list of video entries in a RecyclerView, building one CelebViewHolder per row and
 * filling it from the matching element of the list. Images go through the shared ImageBindUtil
 * instance, and text comes from the model. Taps on the share and icon views go to the
 * CommunicationCallBack given at construction, so the adapter itself neither navigates nor shares.
 */
package com.cn.galvatro.livevideo.adapter.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.CommunicationCallBack;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.model.SectionedModel;

import java.util.List;

public class CommunicationAdapter extends RecyclerView.Adapter<CelebViewHolder> {

    /**
     * Kept by reference, not copied, so edits by the caller appear once the adapter is notified.
     */
    List<SectionedModel> data;
    private Context context;
    private ImageBindUtil imageBindUtil;
    private CommunicationCallBack communicationCallBack;

    public CommunicationAdapter(Context context, List<SectionedModel> data, CommunicationCallBack communicationCallBack) {
        this.context = context;
        this.data = data;
        this.communicationCallBack = communicationCallBack;
        imageBindUtil = ImageBindUtil.getInstance(context);

    }

    @Override
    public CelebViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored: every row inflates the video item layout with type 1, so all video
        // fields are set.
        CelebViewHolder viewHolder =  new CelebViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_celeb_video, parent, false),1);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CelebViewHolder holder, int position) {
        // Every element must be a CelebItem, or this cast throws ClassCastException.
        final CelebItem model = (CelebItem) data.get(position);
        imageBindUtil.setImageBind(model.getPreviewImg(),holder.cover_iv, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
        imageBindUtil.setImageBind(model.getIconImg(),holder.icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_head);
        holder.play_count_tv.setText(model.getPlayCount()+"");
        holder.collection_count_tv.setText(model.getCollectCount()+"");
        holder.comment_count_tv.setText(model.getMessageCount()+"");
        holder.star_name_tv.setText(model.getIconName());
        holder.title_tv.setText(model.getReplayName());
        // The length label is hidden on every row, and the type label shows only when the live
        // state is exactly 1.
        holder.length_tv.setVisibility(View.GONE);
        if(model.getLiveState()==1){
            holder.video_type.setVisibility(View.VISIBLE);
        }else{
            holder.video_type.setVisibility(View.GONE);
        }
        // Each bind sets a new listener, replacing the one from any earlier row this recycled
        // holder showed. The listener closes over the final model, so a click reports this row's
        // item.
        holder.share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CelebShareEB celebShareEB = new CelebShareEB(model.getReplayId());
                communicationCallBack.shareCallBack(celebShareEB);
            }
        });

        holder.icon_fiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                communicationCallBack.starHomeCallBack(model);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Formats a count of seconds as MM:ss, or HH:MM:ss when there are hours, padding each part to
     * two digits; zero returns 00:00 directly.
     */
    private String intTimeformatToMMss(int t) {
        String s;
        if (t == 0)
            s = "00:00";
        else {
            try {
                int hour, minute, second;
                // Whole days are dropped by the modulo: 3725 gives 1, 2 and 5, so 01:02:05, while
                // 86475 wraps to 01:15.
                hour = (t % (60 * 60 * 24)) / 3600;
                minute = (t % 3600) / 60;
                second = t % 60;
                if (hour > 0) {
                    s = (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":"
                            + (second < 10 ? ("0" + second) : second);
                } else {
                    s = (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                }
            } catch (Exception e) {
                e.printStackTrace();
                s = "00:00";
            }
        }
        return s;
    }

}
