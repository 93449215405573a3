/*
 * Wraps android.util.Log at four levels and prints only while BuildConfig.isDebug is true; the
 * three-argument forms forward to the two-argument ones.
 */
package com.cn.galvatro.library.util;

import android.util.Log;

/**
 * 日志输出，只在调试版本打印；带 int 参数的形式为旧调用保留，该参数不影响输出
 */
public class SsamLog {

    public static void d(String tag, String msg) {
        // The caller still builds the message string in a non-debug build; only the printing is
        // skipped.
        if (BuildConfig.isDebug) Log.d(tag, msg);
    }

    public static void d(String tag, String msg, int level) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.isDebug) Log.i(tag, msg);
    }

    public static void i(String tag, String msg, int level) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (BuildConfig.isDebug) Log.w(tag, msg);
    }

    public static void w(String tag, String msg, int level) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.isDebug) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, int level) {
        e(tag, msg);
    }
}
