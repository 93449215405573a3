/*
 * Abstract RecyclerView adapter that holds a context and a list of BaseModel, counts items from
 * that list, and passes image loading to ImageBindUtil. Its view holder makes each item view
 * clickable and reports clicks to a single listener set through setOnItemClick; subclasses create
 * and bind the holders.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.ImageBindUtil;

import java.util.List;

import org.xutils.image.ImageOptions;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseRecyclerViewHolder> {
    Context context;
    /**
     * Stored as passed in, not copied, so changes to the caller's list are what the adapter
     * counts.
     */
    List<BaseModel> data;
    OnItemClickListener itemClick;
    ImageBindUtil imageBindUtil;

    public BaseRecyclerAdapter(Context context, List<BaseModel> data) {
        imageBindUtil = ImageBindUtil.getInstance(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        int count = 0;
        if (data != null){
            count = data.size();
        }
        return count;
    }

    protected void setImageBind(String url, ImageView imageView) {
        imageBindUtil.setImageBind(url,imageView);
    }

    protected void setImageBind(String url, ImageView imageView, ImageBindUtil.ImageOptionsType optionsType) {
        imageBindUtil.setImageBind(url,imageView,optionsType);
    }

    protected void setImageBind(String url, ImageView imageView, ImageOptions imageOptions) {
        imageBindUtil.setImageBind(url,imageView,imageOptions);
    }

    /**
     * item点击接口
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * item设置监听
     */
    public void setOnItemClick(OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public View holderView;

        public BaseRecyclerViewHolder(View view) {
            super(view);
            this.holderView = view;
            // A null view gets no click listener, so such a holder never reports clicks.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after the holders exist still
            // applies, and clicks are ignored while none is set; getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the item is being removed.
            if (itemClick != null) {
                itemClick.onClick(v, getAdapterPosition());
            }
        }
    }

}
