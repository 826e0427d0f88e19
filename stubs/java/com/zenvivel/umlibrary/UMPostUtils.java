package com.zenvivel.umlibrary;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK (not rebuilt): events are only logged.
 */
public enum UMPostUtils {
    INSTANCE;

    private static final String TAG = "UMPostUtils";

    public void onEvent(Context context, String event) {
        Log.d(TAG, "onEvent: " + event);
    }

    public void onEventMap(Context context, String event, Map<String, String> map) {
        Log.d(TAG, "onEventMap: " + event + " " + map);
    }

    public void submitPolicyGrant(Context context, boolean granted) {
        Log.d(TAG, "submitPolicyGrant: " + granted);
    }
}
