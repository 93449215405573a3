/*
 * Click listener that captures one list row's position, model, click type and view holder when it
 * is built. It hands them to an IItemClickListener4 on every click. The holder type is generic, so
 * any holder class passes through unchanged.
 */
package com.cn.galvatro.livevideo.base;

import android.view.View;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

public class MOnClick<T> implements View.OnClickListener {
    private int position;
    private BaseModel model;
    private IItemClickListener4 callBack;
    private T viewHolder;
    private ItemClickType clickType;

    public MOnClick(IItemClickListener4 callBack, int position, BaseModel model, ItemClickType clickType, T viewHolder) {
        this.position = position;
        this.model = model;
        this.callBack = callBack;
        this.viewHolder = viewHolder;
        this.clickType = clickType;
    }

    @Override
    public void onClick(View v) {
        // A null callback turns the click into a no-op.
        if (callBack != null)
            callBack.onClick(position, model, clickType, viewHolder);
    }
}
