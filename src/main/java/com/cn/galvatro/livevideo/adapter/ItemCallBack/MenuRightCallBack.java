/*
 * Callback whose one method receives a star id as an int.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

public interface MenuRightCallBack {
    void starHome(int starId);
}
