/*
 * Keeps the app's settings and counters in one private SharedPreferences file, reached through the
 * enum's single INSTANCE. Each getter returns a default when its key was never written. Each
 * setter uses apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package com.dorvalia.helpsleep.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's stored settings and counters, in one SharedPreferences file.
 */
public enum SPManager {
    INSTANCE;

    private static final String KEY_FETCH_AD_TIME = "fetch_ad_time";
    private static final String KEY_SLEEP_COUNT = "sleep_count";
    private static final String KEY_FIRST_USE_TIME = "first_use_time";
    private static final String KEY_AGREE_POLICY = "agree_policy";

    /**
     * Looked up from the application context on every call, so callers need no Context of their
     * own.
     */
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("helpsleep_sp", Context.MODE_PRIVATE);
    }

    public int getFetchADTime() {
        return sp().getInt(KEY_FETCH_AD_TIME, 0);
    }

    public void setFetchADTime(int seconds) {
        sp().edit().putInt(KEY_FETCH_AD_TIME, seconds).apply();
    }

    public int getSleepCount() {
        return sp().getInt(KEY_SLEEP_COUNT, 0);
    }

    public void setSleepCount(int count) {
        sp().edit().putInt(KEY_SLEEP_COUNT, count).apply();
    }

    /**
     * -1 until the first launch stores it.
     */
    public long getFirstUseTime() {
        return sp().getLong(KEY_FIRST_USE_TIME, -1);
    }

    public void setFirstUseTime(long ts) {
        sp().edit().putLong(KEY_FIRST_USE_TIME, ts).apply();
    }

    /**
     * Defaults to false, so the third-party SDKs stay off until agreement has been stored.
     */
    public boolean getAgreePolicy() {
        return sp().getBoolean(KEY_AGREE_POLICY, false);
    }

    public void setAgreePolicy(boolean agree) {
        sp().edit().putBoolean(KEY_AGREE_POLICY, agree).apply();
    }
}
