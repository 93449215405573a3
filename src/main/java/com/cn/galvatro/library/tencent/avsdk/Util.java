/*
 * Classifies the active network into a numeric code; isNetworkAvailable reduces that code to
 * connected or not.
 */
package com.cn.galvatro.library.tencent.avsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class Util {

    /**
     * @return 0 no network, 1 wifi, 2 mobile data, 3 any other connected network
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as 0,
        // the same as no network.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Any other connected type, for example ethernet, gives 3.
        return 3;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetWorkType(context) != 0;
    }
}
