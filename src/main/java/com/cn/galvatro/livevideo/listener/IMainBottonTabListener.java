/*
 * Callback that reports a selected tab by view id together with a boolean flag.
 */
package com.cn.galvatro.livevideo.listener;

public interface IMainBottonTabListener {
    void selectTab(int viewId, boolean isFrag);
}
