/*
 * Feeds a looping strip of video previews: the item list is exposed as an effectively endless
 * sequence, and every adapter position is folded back onto a real index with a modulo. getView
 * recycles row views through a ViewHolder kept in the view tag. It loads the preview image through
 * the shared ImageBindUtil instance and wires the play button to the IItemClickListener given at
 * construction. Every element is cast to AssetVideoItem when drawn, so the list must hold only
 * that subtype.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.AssetVideoItem;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.BaseVideoItem;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.base.MyOnClickListener;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

public class ReplayHeadAdapters extends BaseAdapter {


    /**
     * Held by reference rather than copied, and getCount only checks it for emptiness, so items
     * added or removed later change what the modulo maps positions onto.
     */
    private List<BaseVideoItem> data ;


    private LayoutInflater inflater ;


    private IItemClickListener callBack;


    ImageBindUtil imageBindUtil;

    public ReplayHeadAdapters(Context context, List<BaseVideoItem> data,IItemClickListener callBack) {
        super();
        this.data = data ;
        this.callBack = callBack;
        inflater = LayoutInflater.from(context);
        imageBindUtil = ImageBindUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        // Zero for an empty list, otherwise never the real list size; getItem and getView wrap
        // positions with a modulo instead.
        return data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Folds the position onto the list: with 3 items, position 7 gives 7 % 3 = 1. The
        // size-zero branch only keeps the divisor from being zero.
        return  data.get(position % (data.size() ==0 ?1:data.size()));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled view already carries its ViewHolder in its tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_replay_head_video,null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // This is the same wrap as getItem, and the folded index, not the raw position, is what
        // the click listener receives.
        int i = position % (data.size() ==0 ?1:data.size());
        AssetVideoItem model = (AssetVideoItem) data.get(i);
        imageBindUtil.setImageBind(model.getPreviewImg(), mViewHolder.iv_image, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
        mViewHolder.tv_time.setBackgroundResource(R.drawable.video_time_black_bg);
        // Re-set on every bind because a recycled view still holds the listener of the item it
        // showed before.
        mViewHolder.iv_play.setOnClickListener(
                new MyOnClickListener(callBack, i, model, ItemClickType.ItemClick_play,mViewHolder)
        );

        return convertView;
    }


    /**
     * Caches the child views of one inflated row so getView avoids repeated findViewById calls;
     * this adapter touches only the image, the play button and the time view.
     */
    public class ViewHolder extends BaseViewHolder {

        ImageView iv_image;
        ImageView iv_play;
        TextView tv_star_name;
        TextView tv_video_title;
        public TextView tv_watch_num;
        TextView tv_watch_num_prompt;
        public TextView tv_time;
        RelativeLayout ll_image;

        public ViewHolder(View v) {
            iv_image = (ImageView) v.findViewById(R.id.i_video_list_iv_image);
            iv_play = (ImageView) v.findViewById(R.id.video_item_iv_paly);
            tv_star_name = (TextView) v.findViewById(R.id.video_item_tv_star_name);
            tv_video_title = (TextView) v.findViewById(R.id.video_item_txt_video_title);
            tv_watch_num = (TextView) v.findViewById(R.id.video_item_txt_watch_number);
            tv_watch_num_prompt = (TextView) v.findViewById(R.id.video_item_txt_prompt);
            tv_time = (TextView) v.findViewById(R.id.video_item_txt_time);
            ll_image = (RelativeLayout) v.findViewById(R.id.i_video_list_rl_image);
        }

    }

    private  String intTimeformatToMMss(int t) {
        int hour , minute,second;
        String s;
        if (t ==0){
            s= "00:00";
        }else {
            try {
                hour = t % (60 * 60 * 24) / (60 * 60);
                minute = t % (60 * 60) / 60;
                second = t % 60;
                s= hour > 0? (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second):
                        (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
            } catch (Exception e) {
                e.printStackTrace();
                s= "00:00";
            }
        }

        return s;
    }

}
