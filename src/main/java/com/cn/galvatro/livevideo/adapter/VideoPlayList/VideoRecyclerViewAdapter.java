/*
 * Binds a list of video items into RecyclerView rows and can show a header holder supplied by the
 * caller at position 0. Each normal row's view is built by the first list item. When a row is
 * bound, the adapter injects its Context and VideoPlayerManager into the item so that later
 * activation can start playback, then fills the counters, name, duration and live badge. Share,
 * avatar and play taps post events to the default EventBus instead of acting here. Under a
 * GridLayoutManager, position 0 spans the full width.
 */
package com.cn.galvatro.livevideo.adapter.VideoPlayList;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.CelebHeaderViewCallBacks;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    private final Context mContext;
    private final VideoPlayerManager mVideoPlayerManager;
    private final List<BaseVideoItem> mList;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private ImageBindUtil imageBindUtil;
    private CelebHeaderViewCallBacks iHeaderView;
    /**
     * Header holder supplied by addHeard and returned as-is for the header view type; the adapter
     * never inflates it.
     */
    VideoViewHolder heardView;
    /**
     * Only after addHeard sets this does getItemViewType report a header at position 0.
     */
    boolean addHeard=false;

    public VideoRecyclerViewAdapter(VideoPlayerManager videoPlayerManager, final Context context,
                                    List<BaseVideoItem> list,CelebHeaderViewCallBacks iHeaderView) {


        mVideoPlayerManager = videoPlayerManager;
        mContext = context;
        mList = list;
        // Image loader obtained once from ImageBindUtil.getInstance and shared by all rows.
        imageBindUtil=ImageBindUtil.getInstance(mContext);
        this.iHeaderView=iHeaderView;

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder holder;
        if(viewType==TYPE_HEADER){
            holder=heardView;
        }else{
            // Every normal row is inflated by the first list item's createView at screen width, so
            // the list must hold at least one item and all rows share that item's layout. Type 1
            // tells VideoViewHolder to look up the row widgets, and the tag lets setActive find
            // the holder from the view.
            BaseVideoItem item = mList.get(0);
            View v = item.createView(parent,mContext.getResources().getDisplayMetrics().widthPixels);
            VideoViewHolder myViewHolder = new VideoViewHolder(v, 1);
            v.setTag(myViewHolder);
            holder=myViewHolder;
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        if(getItemViewType(position)!=TYPE_HEADER){
            // Positions map straight to list indices, and the cast requires every bound item to be
            // an AssetVideoItem. With a header added, position 0 shows the header and list element
            // 0 is not bound as a row.
            final AssetVideoItem videoItem = (AssetVideoItem) mList.get(position);
            // Context and manager are injected here because setActive and deactivate need them
            // later.
            videoItem.setmContext(mContext);
            videoItem.setmVideoPlayerManager(mVideoPlayerManager);
            videoItem.update(holder, videoItem, imageBindUtil);
            imageBindUtil.setImageBind(videoItem.getIconImg(),holder.icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_head);
            holder.play_count_tv.setText(" "+videoItem.getPlayCount());
            holder.collection_count_tv.setText(" "+videoItem.getCollectCount());
            holder.comment_count_tv.setText(" "+videoItem.getMessageCount());
            holder.star_name_tv.setText(videoItem.getIconName());
            holder.length_tv.setText(intTimeformatToMMss(videoItem.getVideoLength().intValue()));
            // Unboxes liveState, which must not be null. A value of 1 shows the video_type badge
            // and any other value hides it, which also resets a recycled holder.
            if(videoItem.getLiveState()==1){
                holder.video_type.setVisibility(View.VISIBLE);
            }else{
                holder.video_type.setVisibility(View.GONE);
            }
            // The three listeners post different event types: a CelebShareEB with the replay id,
            // the item itself, and the bare replay id as an Integer. Subscribers tell them apart
            // by type.
            holder.share_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CelebShareEB celebShareEB=new CelebShareEB(videoItem.getReplayId());
                EventBus.getDefault().post(celebShareEB);
                }
            });
            holder.icon_fiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(videoItem);
                }
            });
            holder.play_video_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(videoItem.getReplayId());
                }
            });

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 takes every span whether or not a header was added; all other
                    // positions take one span.
                    return (position == 0) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
    public boolean isAddHeard() {
        return addHeard;
    }

    public void addHeard(VideoViewHolder holder){
        heardView=holder;
        addHeard=true;
        // Rebinds the whole list so that position 0 switches to the header type.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(!addHeard){
            return TYPE_NORMAL;
        }
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    /**
     * 返回数组大小
     * */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 时长（秒）转  字符串
     * */
    private String intTimeformatToMMss(int t) {
        // Hours are counted within one day. For example, 3725 seconds gives 1 h, 2 min, 5 s and
        // returns 01:02:05, while 125 seconds has no hour part and returns 02:05. Each field is
        // zero-padded to two digits.
        String s = "00:00";
        if (t == 0) {
            return "00:00";
        } else {
            try {
                int hour1 = t % (24 * 3600) / 3600;
                int minute1 = t % 3600 / 60;
                int second1 = t % 60;
                if (hour1 > 0) {
                    s = (hour1 < 10 ? ("0" + hour1) : hour1) + ":" + (minute1 < 10 ? ("0" + minute1) : minute1) + ":" + (second1 < 10 ? ("0" + second1) : second1);
                } else {
                    s = (minute1 < 10 ? ("0" + minute1) : minute1) + ":" + (second1 < 10 ? ("0" + second1) : second1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "00:00";
            }
            return s;
        }
    }
}
