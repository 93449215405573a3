/*
 * Validates phone numbers and passwords by pattern and formats millisecond timestamps. Each call
 * builds a new SimpleDateFormat in the device's default locale and time zone, so no formatter is
 * shared between calls.
 */
package com.cn.galvatro.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数据校验与时间格式化
 */
public class DataUtil {

    /**
     * 手机号码：1 开头的11位数字
     */
    public static boolean checkMobileNO(String mobile) {
        // The second digit must be 3 to 9, so "12345678901" fails. matches needs the whole string
        // to fit, so spaces or a leading +86 fail too.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码：6-20位字母或数字
     */
    public static boolean checkPasswprd(String password) {
        return password != null && password.matches("^[A-Za-z0-9]{6,20}$");
    }

    public static String getCurTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * @param date yyyy-MM-dd
     */
    public static boolean isToday(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Both sides are formatted with the same pattern, so only the calendar day is
            // compared. Text that fails to parse gives false.
            return format.format(new Date()).equals(format.format(format.parse(date)));
        } catch (ParseException e) {
            return false;
        }
    }

    public static String longTimeformat(long time) {
        // time is in milliseconds since the epoch, as Date(long) takes it.
        return longTimeformat(time, "yyyy-MM-dd HH:mm");
    }

    public static String longTimeformat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * @return MM-dd HH:mm，时间为空时返回 ""
     */
    public static String longTimeformatToMMddHHmm(Long time) {
        return time == null ? "" : longTimeformat(time, "MM-dd HH:mm");
    }

    /**
     * @return 日期与时刻以空格分开，如 "03月15日 20:30"，时间为空时返回 ""
     */
    public static String longTimeformatToMMddHHmms(Long time) {
        return time == null ? "" : longTimeformat(time, "MM月dd日 HH:mm");
    }
}
