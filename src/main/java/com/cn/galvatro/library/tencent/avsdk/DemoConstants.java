/*
 * Holds shared constants for the live room: the app id and account type, error codes offset from a
 * large negative base, key names for locally saved user data, and integer codes for the HLS, FLV
 * and RTMP stream formats.
 */
package com.cn.galvatro.library.tencent.avsdk;

public class DemoConstants {

    public final static int APPID = 0;

    /**
     * Error codes count upward from this base. For example, DEMO_ERROR_NULL_POINTER is -99999998,
     * well apart from SDK codes such as 10013.
     */
    public static final int DEMO_ERROR_BASE = -99999999;
    public static final int DEMO_ERROR_NULL_POINTER = DEMO_ERROR_BASE + 1;
    public static final String ACCOUNTTYPE = "YOUR_ACCOUNT_TYPE";//公司自己后台提交申请生成

    //用于用户断点续存
    public static final String LOCAL_DATA = "local_data";
    public static final String LOCAL_SIGNATURE = "UserSignature";
    public static final String LOCAL_USERSIG = "Usersig";
    public static final String LOCAL_ADDR = "UserAddr";
    public static final String LOCAL_CONSTELLATION = "UserConstellation";
    public static final String LOCAL_HEAD_IMAGE_PATH = "HeadImagePath";
    public static final String LOCAL_PRAISECOUNT = "PraiseCount";
    public static final String LOCAL_ENV = "Env";
    public static final String LOCAL_USERNAME = "username";
    public static final String LOCAL_SEX = "sex";
    public static final String LOCAL_PHONE = "phonenumber";

    public static final int HLS = 2;
    public static final int FLV = 1;//FLV
    public static final int RTMP = 5;//RTMP
}
