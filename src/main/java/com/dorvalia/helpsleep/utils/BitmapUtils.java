package com.dorvalia.helpsleep.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

public class BitmapUtils {

    /**
     * Writes the bitmap to the path as a JPEG.
     */
    public static boolean saveBmp(Context context, Bitmap bitmap, String path) {
        return ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }
}
