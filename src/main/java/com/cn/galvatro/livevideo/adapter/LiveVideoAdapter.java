/*
 * Classic list adapter that fills recycled item_video_list rows from LiveVideoModel entries.
 * getView reuses the holder stored in the row's tag, binds the name, title, count and images, then
 * switches the row's look on liveState. State 1 shows the live text, state 2 shows start date and
 * time for an upcoming item, and any other value shows the video length. getTime and
 * intTimeformatToMMss produce those strings. Taps on the head picture and on the play icon go to
 * the callback as starInfo and play clicks.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.base.MyBaseAdapter;
import com.cn.galvatro.livevideo.base.MyOnClickListener;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.LiveVideoModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

public class LiveVideoAdapter extends MyBaseAdapter {

    List<BaseModel> data;

    private LayoutInflater inflater;
    private Typeface fontFace;
    private IItemClickListener callBack;
    Context mContext;

    /**
     * Image area height as screenWidth / 1.2, truncated; e.g. a screenWidth of 1080 gives 900.
     */
    private int itemHeight = (int) (screenWidth / 1.2);

    public LiveVideoAdapter(Context context, List<BaseModel> data, IItemClickListener callBack) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.callBack = callBack;
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // New rows are inflated once and keep their ViewHolder in the tag; recycled rows get it
        // back from the tag instead of looking views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_list, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final LiveVideoModel model = (LiveVideoModel) data.get(position);
        mViewHolder.tv_star_name.setText(model.nickName + "");
        mViewHolder.tv_video_title.setText(model.replayName + "");

        mViewHolder.tv_watch_num.setText(model.count + "");

        setImageBind(model.previewImg, mViewHolder.iv_image);

        setImageBind(model.headPicture, mViewHolder.iv_star_head);

        // Resets the play icon on every bind because state 2 replaces it, and a recycled row would
        // otherwise keep that icon.
        mViewHolder.iv_play.setImageResource(R.drawable.video_iv_play);

        if (1 == model.liveState) {
            mViewHolder.tv_time.setVisibility(View.VISIBLE);
            mViewHolder.ll_time_trailers.setVisibility(View.INVISIBLE);
            mViewHolder.tv_time.setText(mContext.getString(R.string.video_txt_live_in));
            // Both branches that show tv_time set its background, since the live and length
            // displays use different ones.
            mViewHolder.tv_time.setBackgroundResource(R.drawable.iv_video_time_transparent_bg);
            mViewHolder.tv_watch_num_prompt.setText(mContext.getString(R.string.video_txt_look_at));

        } else if (2 == model.liveState) {
            mViewHolder.iv_play.setImageResource(R.drawable.video_iv_play_trailers);
            mViewHolder.tv_time.setVisibility(View.INVISIBLE);
            mViewHolder.ll_time_trailers.setVisibility(View.VISIBLE);
            // Index 0 is the date part and index 1 the time part of the start time.
            String[] time = getTime(model.startTime);
            mViewHolder.tv_time_trailers_month_day.setText("" + time[0]);
            mViewHolder.tv_time_trailers.setText("" + time[1]);
            mViewHolder.tv_watch_num_prompt.setText(mContext.getString(R.string.video_txt_collect));

        } else {
            mViewHolder.tv_time.setVisibility(View.VISIBLE);
            mViewHolder.ll_time_trailers.setVisibility(View.INVISIBLE);
            mViewHolder.tv_time.setText(intTimeformatToMMss(model.videoLength));
            mViewHolder.tv_time.setBackgroundResource(R.drawable.video_time_black_bg);
            mViewHolder.tv_watch_num_prompt.setText(mContext.getString(R.string.video_txt_have_see));

        }
        // The holder is passed with each click so the callback can reach this row's views.
        mViewHolder.iv_star_head.setOnClickListener(new MyOnClickListener(callBack, position, model, ItemClickType.ItemClick_starInfo, mViewHolder));

        mViewHolder.iv_play.setOnClickListener(new MyOnClickListener(callBack, position, model, ItemClickType.ItemClick_play, mViewHolder));

        return convertView;
    }

    /**
     * Splits the formatted start time at spaces into date and time parts; fewer than two parts are
     * replaced by a placeholder pair, so indexing [1] in getView cannot fail.
     */
    private String[] getTime(Long t) {
        String source = DataUtil.longTimeformatToMMddHHmms(t);
        String[] ss = source.split(" ");
        if (1 >= ss.length) {
            ss = new String[]{"0月0日", "00:00"};
        }
        return ss;
    }

    /**
     * Turns a length in seconds into mm:ss, or hh:mm:ss when there are hours. For example, 125
     * gives "02:05" and 3725 gives "01:02:05". Hours are taken modulo one day, so 90000 seconds
     * shows as "01:00:00".
     */
    private String intTimeformatToMMss(int t) {
        String s = "";
        try {
            // Zero returns early; a negative value falls through and produces negative fields.
            if (t == 0) {
                return "00:00";
            }
            int hour = t % (3600 * 24) / 3600;
            int minute = t % 3600 / 60;
            int second = t % 60;

            if (hour > 0) {
                s = (hour < 10 ? "0" + hour : hour) + ":"
                        + (minute < 10 ? "0" + minute : minute) + ":"
                        + (second < 10 ? "0" + second : second);
            } else {
                s = (minute < 10 ? "0" + minute : minute) + ":"
                        + (second < 10 ? "0" + second : second);
            }

        } catch (Exception e) {
            e.printStackTrace();
            s = "00:00";
        }
        return s;
    }

    /**
     * Looks up the row's views once; the image container's height is set to itemHeight at
     * creation, so every row keeps the same proportion.
     */
    public class ViewHolder extends BaseViewHolder {

        ImageView iv_image;
        ImageView iv_play;
        TextView tv_star_name;
        FilterImageView iv_star_head;
        TextView tv_video_title;
        public TextView tv_watch_num;

        TextView tv_watch_num_prompt;

        public TextView tv_time;

        LinearLayout ll_time_trailers;
        TextView tv_time_trailers_month_day;
        TextView tv_time_trailers;
        LinearLayout ll_image;

        ViewHolder(View v) {
            iv_image = (ImageView) v.findViewById(R.id.i_video_list_iv_image);
            iv_play = (ImageView) v.findViewById(R.id.video_item_iv_paly);
            tv_star_name = (TextView) v.findViewById(R.id.video_item_tv_star_name);
            iv_star_head = (FilterImageView) v.findViewById(R.id.video_item_iv_star_head);
            tv_video_title = (TextView) v.findViewById(R.id.video_item_txt_video_title);
            tv_watch_num = (TextView) v.findViewById(R.id.video_item_txt_watch_number);
            tv_watch_num_prompt = (TextView) v.findViewById(R.id.video_item_txt_prompt);
            tv_time = (TextView) v.findViewById(R.id.video_item_txt_time);
            ll_time_trailers = (LinearLayout) v.findViewById(R.id.video_item_txt_time_trailers_ll);
            tv_time_trailers_month_day = (TextView) v.findViewById(R.id.video_item_txt_time_trailers_month);
            tv_time_trailers = (TextView) v.findViewById(R.id.video_item_txt_time_trailers);

            ll_image = (LinearLayout) v.findViewById(R.id.i_replay_ll_image);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_image.getLayoutParams();
            linearParams.height = itemHeight;
            ll_image.setLayoutParams(linearParams);

        }
    }
}
