package com.zenvivel.toutiaolibrary;

import android.content.Context;

/**
 * Stand-in for the ad SDK's initialiser (not rebuilt): init only records that it ran.
 */
public class TTManagerHolder {
    private static boolean sInitSuccess;

    public static void init(Context context) {
        sInitSuccess = true;
    }

    public static boolean getInitSuccess() {
        return sInitSuccess;
    }
}
