/*
 * Generic form of the item-click callback, whose last argument is a holder of whatever type T the
 * implementer picks.
 */
package com.cn.galvatro.livevideo.listener;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

/**
 * 列表Item点击事件的委托
 */
public interface IItemClickListener4<T> {
    void onClick(int id, BaseModel m, ItemClickType itemClickType, T viewHolder);
}
