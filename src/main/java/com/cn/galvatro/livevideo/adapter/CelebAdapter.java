/*
 * Feeds a RecyclerView whose position 0 is a header and whose later positions are celebrity video
 * cards. The header view is handed to CelebHeaderViewCallBack to fill. Each card casts its element
 * of data to CelebItem and binds images, counts, names, length and a live marker. Under a
 * GridLayoutManager the header spans the full row and each card takes one span. Taps on a card's
 * share icon or avatar are posted on the default EventBus rather than returned through a callback.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.CelebHeaderViewCallBack;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.ViewHolders.CelebViewHolder;
import com.cn.galvatro.livevideo.model.SectionedModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CelebAdapter extends RecyclerView.Adapter<CelebViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Index 0 is never cast or read here and only reserves the header's slot, since getItemCount
     * is data.size() and position 0 is always the header.
     */
    List<SectionedModel> data;
    private CelebHeaderViewCallBack iHeaderView;
    private Context context;
    private ImageBindUtil imageBindUtil;

    public CelebAdapter(Context context, List<SectionedModel> data, CelebHeaderViewCallBack iHeaderView) {
        this.context = context;
        this.data = data;
        this.iHeaderView = iHeaderView;
        imageBindUtil = ImageBindUtil.getInstance(context);
    }

    @Override
    public CelebViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CelebViewHolder holder = null;
        // viewType is fed back through getItemViewType, which returns TYPE_HEADER only for 0.
        // Because TYPE_HEADER is 0 and TYPE_NORMAL is 1, each type still maps to its own layout.
        if (getItemViewType(viewType) == TYPE_HEADER) {
            holder = new CelebViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.frag_replay_head, parent, false), TYPE_HEADER);
        } else {
            holder = new CelebViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_celeb_video, parent, false), TYPE_NORMAL);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final CelebViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // Header content is left wholly to the callback. With no callback, the header view
            // stays as inflated.
            if (iHeaderView != null) iHeaderView.headerView(holder);
        } else {
            final CelebItem model = (CelebItem) data.get(position);
            imageBindUtil.setImageBind(model.getPreviewImg(), holder.cover_iv, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
            imageBindUtil.setImageBind(model.getIconImg(), holder.icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_head);

            holder.play_count_tv.setText("" + model.getPlayCount());
            holder.collection_count_tv.setText("" + model.getCollectCount());
            holder.comment_count_tv.setText("" + model.getMessageCount());
            holder.star_name_tv.setText(model.getIconName());
            holder.title_tv.setText(model.getReplayName());

            holder.length_tv.setText(intTimeformatToMMss(model.getVideoLength()));
            // Only a live state of 1 shows the video_type marker. Any other value hides it, which
            // also clears it on a recycled holder.
            if (model.getLiveState() == 1) {
                holder.video_type.setVisibility(View.VISIBLE);
            } else {
                holder.video_type.setVisibility(View.GONE);
            }
            holder.share_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CelebShareEB celebShareEB = new CelebShareEB(model.getPreviewImg(), model.getReplayName(), model.getIconName(), model.getPreviewImg());
                    // The event is posted to the default EventBus, where subscribers to
                    // CelebShareEB receive it.
                    EventBus.getDefault().post(celebShareEB);
                }
            });
            holder.icon_fiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CelebItem itself is posted, so subscribers receive it by its own type.
                    EventBus.getDefault().post(model);
                }
            });

        }


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0, the header, takes every span of the grid so it fills a whole
                    // row, and each card takes one span.
                    return position == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    /**
     * Turns a length in seconds into MM:ss, or HH:MM:ss from one hour up. Hours are taken modulo a
     * day, so 90000 seconds shows as 01:00:00, and 0 returns 00:00 at once.
     */
    private String intTimeformatToMMss(int t) {
        String s="00:00";

        if (t == 0)
            return s;
        try{
            // For example, t = 3725 gives hour 1, minute 2 and second 5, so the result is
            // 01:02:05, while t = 65 gives 01:05.
            int hour = (t % (60 * 60 * 24)) / (60 * 60);
            int minute = (t % (60 * 60)) / 60;
            int second = t % 60;

            if (hour > 0) {
                s=((hour < 10 ? "0" + hour : hour) + ":" +
                        (minute < 10 ? "0" + minute : minute) + ":" +
                        (second < 10 ? "0" + second : second));
            } else {
                s=((minute < 10 ? "0" + minute : minute) + ":" +
                        (second < 10 ? "0" + second : second));
            }
        } catch (Exception e) {
            e.printStackTrace();
            s="00:00";
        }
        return s;
    }
}
