/*
 * Generic click listener: the caller passes the position, model, an ItemClickType telling actions
 * apart, and the holder.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.recycler.MRecyclerViewHolder;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

public interface IItemClickListener {

    void onClick(int position, BaseModel model,ItemClickType type, MRecyclerViewHolder viewHolder);
}
