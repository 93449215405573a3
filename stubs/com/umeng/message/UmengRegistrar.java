// Stand-in for the UMeng push SDK's UmengRegistrar: reads the device token PushAgent stored on this device.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /**
     * The stored device token, or "" before the first registration has finished.
     */
    public static String getRegistrationId(Context context) {
        return PushAgent.prefs(context).getString(PushAgent.KEY_DEVICE_TOKEN, "");
    }
}
