// Stand-in for the Tencent AV SDK (com.tencent.av.utils.PhoneStatusTools): facts about the device.
package com.tencent.av.utils;

import android.content.Context;
import android.content.res.Configuration;

public class PhoneStatusTools {

    /**
     * @return true on a large or extra-large screen
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
