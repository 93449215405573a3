/*
 * Supplies rows for a header that loops over replay items without end. getCount reports
 * Integer.MAX_VALUE, and every position is folded onto the list with a modulo. getView reuses
 * convertView through the ViewHolder stored in its tag and loads the preview image of the folded
 * entry. It then resets the time label's background and wires the play button to callBack with the
 * folded index. An empty list yields blank rows instead of content.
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
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.base.MyOnClickListener;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.ReplayVideoModel;
import com.cn.galvatro.livevideo.model.SectionedModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

/**
 * 回看头部图片适配器
 */
public class ReplayHeadAdapter extends BaseAdapter {
    /**
     * Backs an endlessly scrolling header of replay videos. The items in data are CelebItem or
     * ReplayVideoModel; getView takes the preview image from either.
     */
    private List<SectionedModel> data;
    /**
     * Receives play clicks, each tagged with the folded index and its entry.
     */
    private IItemClickListener callBack;
    private LayoutInflater inflater;
    ImageBindUtil imageBindUtil;

    public ReplayHeadAdapter(Context context, List<SectionedModel> data, IItemClickListener callBack) {
        this.data = data;
        this.callBack = callBack;
        inflater = LayoutInflater.from(context);
        imageBindUtil = ImageBindUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        // The host never reaches the end; the real entries come from the position modulo the list
        // size.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // With three entries, position 7 maps to 7 % 3 = 1; the divisor falls back to 1 when the
        // list is empty, which avoids division by zero.
        return data.get(position % (data.size()==0?1:data.size()));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so IDs cannot tell the rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // Inflated without a parent, so no parent-derived layout params are generated for the
            // root view.
            convertView = inflater.inflate(R.layout.item_replay_head_video, null);
            mViewHolder = new ViewHolder(convertView);
            // The holder is stored in the view's tag so recycled views skip the findViewById
            // lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Returns the bare row before any indexing, so an empty list never reaches data.get.
        if (data.isEmpty()) {
            return convertView;
        }
        int i = position % (data.size()==0?1:data.size());
        SectionedModel model = data.get(i);
        // Any entry that is not a CelebItem is cast to ReplayVideoModel, so other SectionedModel
        // types would throw.
        String previewImg = model instanceof CelebItem ? ((CelebItem) model).getPreviewImg() : ((ReplayVideoModel) model).previewImg;
        imageBindUtil.setImageBind(previewImg, mViewHolder.iv_image, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
        mViewHolder.tv_time.setBackgroundResource( R.drawable.video_time_black_bg);
        // Passes the folded index i rather than the raw position, so the callback gets an index
        // into data.
        mViewHolder.iv_play.setOnClickListener(new MyOnClickListener(callBack, i, model, ItemClickType.ItemClick_play, mViewHolder));
        return convertView;
    }

    /**
     * 整型转时间01:00
     */
    private String intTimeformatToMMss(int t) {
        String s;
        if (t == 0) {
            s = "00:00";
        } else {
            try {
                int hour = t % 86400;
                int hour1 = hour / 3600;
                int minute = hour % 3600;
                int minute1 = minute / 60;
                int second1 = minute % 60;
                // 3599 seconds gives 59:59 with no hour field, while 3600 gives 01:00:00.
                if (hour1 > 0) {
                    s = (hour1 < 10 ? ("0" + hour1) : hour1) + ":" + (minute1 < 10 ? ("0" + minute1) : minute1) + ":" + (second1 < 10 ? ("0" + second1) : second1);
                } else {
                    s = (minute1 < 10 ? ("0" + minute1) : minute1) + ":" + (second1 < 10 ? ("0" + second1) : second1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                s = "00:00";
            }
        }
        return s;
    }

    /**
     * Holds the row's views; getView creates one per inflated layout and stores it in the tag.
     */
    public class ViewHolder extends BaseViewHolder {
        ImageView iv_image;
        ImageView iv_play;
        TextView tv_star_name;
        TextView tv_video_title;
        public TextView tv_time;
        public TextView tv_watch_num;
        TextView tv_watch_num_prompt;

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
}
