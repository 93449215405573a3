/*
 * Callback with two hooks: one receives a CelebItem, the other a CelebShareEB share payload.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;

public interface CommunicationCallBack {

    void starHomeCallBack(CelebItem c);

    void shareCallBack(CelebShareEB share);
}
