/*
 * Shows a short or long toast from text or a string resource id; each call makes and shows a new
 * Toast.
 */
package com.cn.galvatro.library.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框
 */
public class MyToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
