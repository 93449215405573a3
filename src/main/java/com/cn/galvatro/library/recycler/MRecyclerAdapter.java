/*
 * Base adapter for RecyclerView lists of BaseModel items, used with MRecyclerViewHolder.
 * Subclasses supply view creation and binding. This class keeps the context and data list, reports
 * the item count and holds an optional click listener. Its setImageBind overloads all hand image
 * loading to one ImageBindUtil obtained from the adapter's context.
 */
package com.cn.galvatro.library.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.ImageBindUtil;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * RecyclerView.Adapter基类
 */
public abstract class MRecyclerAdapter extends RecyclerView.Adapter<MRecyclerViewHolder> {

    Context context;
    /**
     * May be null; getItemCount then reports an empty list instead of failing. The list is kept by
     * reference, so later changes to it show up in the count.
     */
    List<BaseModel> data;            //适配器数据集合

    /**
     * Stays null until setOnItemClick is called. This class only stores it, so any code that fires
     * it must handle null.
     */
    OnItemClickListener itemClick;       //item点击事件

    ImageBindUtil imageBindUtil;      //加载图片

    public MRecyclerAdapter(Context context, List<BaseModel> data) {
        // The helper is fetched once per adapter, using the same context passed to the
        // constructor.
        imageBindUtil = ImageBindUtil.getInstance(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    //**************************** 重写Imagebind *******************************//

    protected void setImageBind(String url, ImageView iv) {
        imageBindUtil.setImageBind(url, iv);
    }

    protected void setImageBind(String url, ImageView iv, ImageBindUtil.ImageOptionsType imageOptionsType) {
        imageBindUtil.setImageBind(url, iv, imageOptionsType);
    }

    protected void setImageBind(String url, ImageView iv, ImageOptions options) {
        imageBindUtil.setImageBind(url, iv, options);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClick(OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * 覆写item点击接口
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
