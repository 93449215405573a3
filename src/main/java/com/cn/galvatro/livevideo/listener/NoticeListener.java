/*
 * Implementers receive separate no-argument calls for the left and right actions.
 */
package com.cn.galvatro.livevideo.listener;

/**
 * 描述:双按钮事件
 */
public interface NoticeListener {
    void leftListener();
    void rightListener();
}
