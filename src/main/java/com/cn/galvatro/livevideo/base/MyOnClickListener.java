/*
 * Click listener, like MOnClick but for IItemClickListener and BaseViewHolder, that hands the row
 * data captured by the constructor to callBack on every click.
 */
package com.cn.galvatro.livevideo.base;

import android.view.View;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

public class MyOnClickListener implements View.OnClickListener {
    private int position;
    private BaseModel model;
    private IItemClickListener callBack;
    private BaseViewHolder viewHolder;
    private ItemClickType clickType;

    public MyOnClickListener(IItemClickListener callBack, int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {
        this.position = position;
        this.model = model;
        this.callBack = callBack;
        this.viewHolder = viewHolder;
        this.clickType = clickType;
    }

    @Override
    public void onClick(View view) {
        // There is no null check here: callBack must be set, or a click throws
        // NullPointerException.
        callBack.onClick(position, model, clickType, viewHolder);
    }
}
