/*
 * Static logging helpers that forward debug, warning and error calls with their tag and message
 * unchanged to SsamLog.
 */
package com.cn.galvatro.livevideo.mvp.utils;

import com.cn.galvatro.library.util.SsamLog;

/**
 * 直播模块日志，同 SsamLog
 */
public class SxbLog {

    public static void d(String tag, String msg) {
        SsamLog.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        SsamLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        SsamLog.e(tag, msg);
    }
}
