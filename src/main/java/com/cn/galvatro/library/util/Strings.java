/*
 * Static string checks and two-digit number formatting.
 */
package com.cn.galvatro.library.util;

/**
 * 字符串工具
 */
public class Strings {

    /**
     * A string of only spaces is not empty here.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 不足两位的数字前面补0，如 5 -> "05"
     */
    public static String setAutoZero(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }
}
