package com.dorvalia.helpsleep.utils;

import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;

public class FilePathUtils {

    /**
     * Shared pictures go to external storage, so other apps can read them.
     */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HelpSleep/image/";

    public static boolean createDirectory(String path) {
        return FileUtils.createOrExistsDir(path);
    }
}
