/*
 * Lists collected videos, each row showing a preview image, a title and a formatted start time,
 * with row views reused through a ViewHolder kept in the view's tag. Image cells are sized from
 * the screenWidth inherited from MyBaseAdapter. A tap on a row posts a CViedoListEventBus carrying
 * the replay id and live state to the default EventBus.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyBaseAdapter;
import com.cn.galvatro.livevideo.eventbus.CViedoListEventBus;
import com.cn.galvatro.livevideo.model.CollectionVideoModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CollectionVideoAdapter extends MyBaseAdapter {
    private LayoutInflater inflater;
    private List<BaseModel> data;
    private int itemHeight;

    public CollectionVideoAdapter(Context context, List<BaseModel> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        // Preview cells are one third of screenWidth wide. screenWidth is inherited from
        // MyBaseAdapter, whose constructor has already run at this point.
        itemHeight = screenWidth / 3;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_collection_video, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Every element of data must be a CollectionVideoModel for this cast to succeed.
        final CollectionVideoModel collectionVideoModel = (CollectionVideoModel) data.get(position);
        SsamLog.d("HttpHelper", "getStartTime:" + collectionVideoModel.getStartTime() + ",getReplayName：" + collectionVideoModel.getReplayName());

        viewHolder.time_tv.setText(getHotVideTime(collectionVideoModel.getStartTime()));
        viewHolder.title_tv.setText(collectionVideoModel.getReplayName());
        setImageBind(collectionVideoModel.getPreviewImg(), viewHolder.icon_iv);
        viewHolder.icv_icon_lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SsamLog.d("HttpHelper", "================================================" + collectionVideoModel.getReplayId());
                CViedoListEventBus cViedoListEventBus = new CViedoListEventBus(collectionVideoModel.getReplayId(), collectionVideoModel.getLiveState());
                EventBus.getDefault().post(cViedoListEventBus);
            }
        });
        return convertView;
    }

    /**
     * A null start time shows as 00:00, and any other value is formatted by
     * DataUtil.longTimeformatToMMddHHmm.
     */
    protected String getHotVideTime(Long time) {
        if (time == null)
            return "00:00";
        return DataUtil.longTimeformatToMMddHHmm(time);
    }

    class ViewHolder {
        /**
         * LL 布局用于组合 整个点击
         */
        LinearLayout icv_icon_lly;
        /**
         * 滚动图
         */
        ImageView icon_iv;
        /**
         * 滚动图标题
         */
        TextView title_tv;
        /**
         * 时间
         */
        TextView time_tv;
        RelativeLayout ll_image;

        /**
         * ViewHolder is an inner class that reads the adapter's itemHeight. Holders are built only
         * in getView, after the constructor has set that value.
         */
        ViewHolder(View v) {
            icv_icon_lly = (LinearLayout) v.findViewById(R.id.icv_icon_lly);
            icon_iv = (ImageView) v.findViewById(R.id.icv_icon_iv);
            icon_iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            title_tv = (TextView) v.findViewById(R.id.icv_title_tv);
            time_tv = (TextView) v.findViewById(R.id.icv_time_tv);
            ll_image = (RelativeLayout) v.findViewById(R.id.icv_icon_ivs);
            ViewGroup.LayoutParams relativeParams = ll_image.getLayoutParams();
            // Integer division comes first. With a screen width of 1080, itemHeight is 360, so the
            // cell is 360 wide and 360 / 6 * 5 = 300 high, a 6:5 shape.
            relativeParams.height = itemHeight / 6 * 5;
            relativeParams.width = itemHeight;
            ll_image.setLayoutParams(relativeParams);
        }
    }
}
