package com.dorvalia.helpsleep.utils;

import android.content.Context;

import com.zenvivel.toutiaolibrary.TTManagerHolder;

public class Utils {

    /**
     * Starts the third-party SDKs; only once the user has agreed to the policy.
     */
    public static void initThirdSdk(Context context) {
        TTManagerHolder.init(context);
    }
}
