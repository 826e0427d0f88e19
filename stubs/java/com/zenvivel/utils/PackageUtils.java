package com.zenvivel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small working replacement for the maker's package helper, read from PackageManager.
 */
public class PackageUtils {

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
