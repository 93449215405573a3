/*
 * Receives IncludeStarAdapter's row taps: the icon with its model and holder, the name with the
 * user id.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

import com.cn.galvatro.livevideo.adapter.ItemModels.IncludeStarItem;
import com.cn.galvatro.livevideo.adapter.ViewHolders.IncludeStarViewHolder;

public interface IncludeStarCallBack {
    public void fan(IncludeStarItem.StarList model, IncludeStarViewHolder holder);

    void starHome(int userId);
}
