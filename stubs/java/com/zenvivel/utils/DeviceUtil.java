package com.zenvivel.utils;

import android.os.Build;

/**
 * Small working replacement for the maker's device helper, read from Build.
 */
public class DeviceUtil {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
