/*
 * Callback whose one method receives a CelebViewHolder, passed as the header holder.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

import com.cn.galvatro.livevideo.adapter.ViewHolders.CelebViewHolder;

public interface CelebHeaderViewCallBack {
    void headerView(CelebViewHolder headViewHolder);
}
