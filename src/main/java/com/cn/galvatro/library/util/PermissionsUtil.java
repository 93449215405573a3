/*
 * Checks storage, camera and audio recording permissions at run time and asks, in one request, for
 * only those not yet granted.
 */
package com.cn.galvatro.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查并一次申请所有未授予的权限
 */
public class PermissionsUtil {
    /**
     * The activity gets this code back in onRequestPermissionsResult together with the results.
     */
    public static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static void checkAndRequestPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When all three are already granted no request is made, so no result callback arrives.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
    }
}
