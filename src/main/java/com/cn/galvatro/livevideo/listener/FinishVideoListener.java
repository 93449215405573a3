/*
 * One-method callback; callers invoke finishListener with no arguments or result.
 */
package com.cn.galvatro.livevideo.listener;

/**
 * 退出视频界面
 */

public interface FinishVideoListener {
    void finishListener();
}
