/*
 * Shows a star's profile page in a RecyclerView: position 0 is a header built from the
 * StarHomeItem's icon data, and later positions are replay cards taken from its replay list. The
 * view type decides which of two layouts is inflated. The header is sized to half the display
 * height, and in a grid it spans all columns. Header binding caches the icon in a field that
 * setStarFanState and the header click handlers read later, and every share, follow and play tap
 * is forwarded to the StarHomeCallBack.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.StarHomeCallBack;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.adapter.ItemModels.StarHomeItem;
import com.cn.galvatro.livevideo.adapter.ViewHolders.StarHomeViewHolder;

public class StarHomeAdapter extends RecyclerView.Adapter<StarHomeViewHolder> {

    public final static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;

    private StarHomeItem mData;
    private Context context;

    /**
     * Full display height in pixels, read once in the constructor; the header row is given half of
     * it.
     */
    int mHheight;
    private ImageBindUtil imageBindUtil;
    private StarHomeCallBack shareCallBack;
    WindowManager wm;

    /**
     * Set only while position 0 is being bound, so it stays null until the header has been bound.
     */
    StarHomeItem.Icon icon;

    public StarHomeAdapter(Context context, StarHomeItem entry,StarHomeCallBack shareCallBack) {
        this.context = context;
        this.shareCallBack=shareCallBack;
        this.mData = entry;
        imageBindUtil =ImageBindUtil.getInstance(context);

        wm = (WindowManager) context.getSystemService(
                context.WINDOW_SERVICE);
        mHheight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public int getItemCount() {
        // The row count equals the replay list size, with the header occupying position 0.
        return mData.getReplay().size();
    }

    @Override
    public StarHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StarHomeViewHolder holder;
        // The view type (0 or 1) is passed back through getItemViewType, which maps 0 to
        // TYPE_HEADER and 1 to TYPE_NORMAL, so the branch matches the type returned for the
        // position.
        if (getItemViewType(viewType) == TYPE_HEADER) {

            View headVIew = LayoutInflater.from(context).inflate(R.layout.item_star_head, parent, false);
            // Keeps the layout params produced by inflating against the parent and overrides only
            // the height; for example, a 1920-pixel display gives a 960-pixel header.
            ViewGroup.LayoutParams linearParams =  headVIew.getLayoutParams();
            linearParams.height = mHheight/2;
            headVIew.setLayoutParams(linearParams);
            holder = new StarHomeViewHolder(headVIew,TYPE_HEADER);
            return holder;
        } else {
            holder = new StarHomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_celeb_video, parent, false),TYPE_NORMAL);
            return holder;
        }
    }

    /**
     * Applies a follow toggle locally: state 1 adds one fan and any other value removes one, then
     * the new state and count are stored on the cached icon and the whole list is redrawn. This
     * relies on the header having been bound so that icon is set, and on the fan count being
     * non-null when it is unboxed.
     */
    public void setStarFanState(int state){
        int fanCount = icon.getFanedCount();
        if (state == 1){
            fanCount ++;
        }else {
            fanCount--;
        }
        icon.setFanState(state);
        icon.setFanedCount(fanCount);
        // A full refresh rebinds the header, so the fan count text picks up the new value.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StarHomeViewHolder holder, final int position) {
        if (position == 0) {

            // Cached for the click handlers and setStarFanState, which read this field at call
            // time.
            icon = mData.getIcon();
            SsamLog.i("HttpHelper", "...........................:" + mData.toString());
            SsamLog.i("HttpHelper", ".........................:" + icon.toString());

            imageBindUtil.setImageBind(icon.getHeadPicture(),holder.icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_head);
            imageBindUtil.setImageBind(icon.getBackgroundImg(), holder.heard_bg_iv, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
            holder.star_name_tv.setText(icon.getNickName());
            // The leading spaces indent the first line of the profile text.
            holder.info_tv.setText("        "+icon.getProfile());
            holder.signature_iv.setText(icon.getPersonalSign());

            // A null count hides its text view; otherwise the count is shown as text. Visibility
            // is set both ways because holders are reused.
            if (checkNull(icon.getShareCount())){
                holder.share_count_tv.setVisibility(View.GONE);
            }else {
                holder.share_count_tv.setVisibility(View.VISIBLE);
                holder.share_count_tv.setText(""+icon.getShareCount());
            }
            if (checkNull(icon.getFanedCount())){
                holder.fen_count_tv.setVisibility(View.GONE);
            }else {
                holder.fen_count_tv.setVisibility(View.VISIBLE);
                holder.fen_count_tv.setText(""+icon.getFanedCount());
            }
            holder.share_count_rly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CelebShareEB celebShareEB = new CelebShareEB(icon.getUserId());
                    shareCallBack.shareStar(celebShareEB);
                }
            });
            // Passes the user id and the current fan state, read from the cached icon at tap time.
            holder.fen_count_rly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   shareCallBack.fenStar(icon.getUserId(),icon.getFanState());
                }
            });

        } else {
            // Normal rows index the replay list directly with the adapter position.
            final StarHomeItem.Replay replay = mData.getReplay().get(position);
            holder.video_type_tv.setVisibility(View.GONE);
            imageBindUtil.setImageBind(replay.getPreviewImg(), holder.cover_iv, ImageBindUtil.ImageOptionsType.imageOptions_12_10_small);
            imageBindUtil.setImageBind(replay.getIconImg(), holder.icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_head);

            holder.star_name_tv.setText(replay.getIconName());
            holder.title_tv.setText(replay.getReplayName());
            holder.play_count_tv.setText(" " + replay.getPlayCount());
            holder.comment_count_tv.setText(" " + replay.getMessageCount());
            holder.collection_count_tv.setText(" " +replay.getCollectCount());
            // Only replays whose live state is 3 show a duration label; all others hide it.
            if (3 == replay.getLiveState()) {
                holder.length_tv.setVisibility(View.VISIBLE);
                holder.length_tv.setText(intTimeformatToMMss(replay.getVideoLength()));
            } else {
                holder.length_tv.setVisibility(View.GONE);
            }
            holder.share_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CelebShareEB celebShareEB = new CelebShareEB(replay.getReplayId());
                    shareCallBack.shareVideo(celebShareEB);
                }
            });

            // Tapping the cover asks the callback to play this replay by its id.
            holder.cover_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareCallBack.videoPlay(replay.getReplayId());
                }
            });
        }
    }

    /**
     * Returns true only for a null Integer, so a count of zero is still shown.
     */
    private boolean checkNull(Integer integer) {
        boolean b = false;
        if (integer ==null){
            b = true;
        }
        return b;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; other layout managers place rows
        // unchanged.
        if(manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) { // Header占据spanCount的位置，否则就只占用1个位置
                    return position == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Formats a number of seconds as two-digit fields after reducing it modulo one day. Values
     * with at least one whole hour give three fields, and others give two. For 3725: 3725 / 3600 =
     * 1, 125 / 60 = 2 and 125 % 60 = 5, giving 01:02:05. For 125 the result is 02:05, and exactly
     * 86400 wraps to 00:00.
     */
    private String intTimeformatToMMss(int sumTime) {
        String strtime = "00:00";
        // Zero returns the default early, without entering the arithmetic.
        if (sumTime == 0) {
            return strtime;
        }
        try {
            int day = sumTime % (24 * 3600 * 1) / (3600);
            int hour = (sumTime % (24 * 3600 * 1)) % 3600 / 60;
            int second = ((sumTime % (24 * 3600 * 1)) % 3600) % 60;

            if (day > 0) {
                strtime = (day < 10 ? "0" + day : day)
                        + ":"
                        + (hour < 10 ? "0" + hour : hour)
                        + ":"
                        + (second < 10 ? "0" + second : second);
            } else {
                strtime = (hour < 10 ? "0" + hour : hour)
                        + ":"
                        + (second < 10 ? "0" + second : second);
            }
        } catch (Exception e) {
            e.printStackTrace();
            strtime = "00:00";
        }
        return strtime;
    }
}
