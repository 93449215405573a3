/*
 * Callback for three actions: one takes a CelebItem, one a talk id, and one an index with a list
 * of StarTalkModel images.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.ItemModels.StarTalkModel;

import java.util.List;

public interface DynamicCallBack {
    void starHome(CelebItem c);

    void commentBack(int talk_Id);

    void previewPicture(int index, List<StarTalkModel.StarImage> starImage);
}
