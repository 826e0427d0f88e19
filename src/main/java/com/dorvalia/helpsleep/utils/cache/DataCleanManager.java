/*
 * Reports the combined size of the internal and external cache folders as a readable string, and
 * empties both folders.
 */
package com.dorvalia.helpsleep.utils.cache;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and clears the app's internal and external cache folders.
 */
public class DataCleanManager {
    private static final String[] UNITS = {"Byte", "KB", "MB", "GB"};

    public static String getTotalCacheSize(Context context) throws Exception {
        double size = FileUtils.getLength(context.getCacheDir()) + FileUtils.getLength(context.getExternalCacheDir());
        int unit = 0;
        // Divides by 1024 until the size is under 1024 or the unit is GB: 2048 bytes become 2 KB,
        // printed as 2.00KB, while anything under 1024 stays in Byte with no decimals, as in
        // 0Byte.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(unit == 0 ? 0 : 2, RoundingMode.HALF_UP).toPlainString() + UNITS[unit];
    }

    public static void clearAllCache(Context context) {
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
    }
}
