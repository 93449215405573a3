/*
 * Wraps one RecyclerView row and exposes its root view as holderView, the same object passed to
 * super.
 */
package com.cn.galvatro.library.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerViewHolder类
 */
public class MRecyclerViewHolder extends RecyclerView.ViewHolder {

    public View holderView;

    public MRecyclerViewHolder(View itemView) {
        super(itemView);
        this.holderView = itemView;
    }
}
