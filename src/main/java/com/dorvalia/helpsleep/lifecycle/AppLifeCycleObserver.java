/*
 * Watches a lifecycle owner and, when the owner comes back to the foreground after being away long
 * enough, opens FetchADActivity. The flag read through KGSManager must be true for this to happen.
 * onCreate and onStop store a wall-clock timestamp in mLastBackgroundTS. onStart subtracts that
 * timestamp from the current time and compares the gap with a configured number of seconds from
 * SPManager and with a one-second floor. It then starts the activity after a 100 ms timer, unless
 * the activity is already on the stack. The remaining callbacks only log.
 */
package com.dorvalia.helpsleep.lifecycle;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.dtbus.ggs.KGSManager;
import com.dorvalia.helpsleep.pages.fetch.FetchADActivity;
import com.dorvalia.helpsleep.sp.SPManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AppLifeCycleObserver implements DefaultLifecycleObserver {
    private static final String TAG = "AppLifeCycleObserver";

    /**
     * Floor in milliseconds: even when the configured time is zero, a gap of 1000 ms or less never
     * opens the activity.
     */
    private static final long DEFAULT_TIME_GAP = 1 * 1000;

    private long mLastBackgroundTS;

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onCreate: ");

        // Seeding the timestamp here means the first onStart measures time since creation; left at
        // zero, the gap would be the whole epoch time and would pass both checks.
        mLastBackgroundTS = System.currentTimeMillis();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        boolean adOpen = KGSManager.Companion.getKGStatus(KGSManager.Companion.getGDT(), Utils.getApp());
        Log.d(TAG, "onStart: " + owner.getClass().getSimpleName() + " adOpen: " + adOpen);

        // When the flag is false, nothing is measured, but onStop still keeps the timestamp
        // current for later starts.
        if (!adOpen) return;

        long backgroundTime = System.currentTimeMillis() - mLastBackgroundTS;
        long fetchADTime = SPManager.INSTANCE.getFetchADTime();
        Log.d(TAG, "onStart: 后台停留时长: " + backgroundTime+ " configTime: " + fetchADTime);
        // fetchADTime is in seconds and is scaled to ms, and both limits must be exceeded: with a
        // config of 5, a 4000 ms gap does nothing and a 6000 ms gap fires; with a config of 0, the
        // 1000 ms floor decides.
        if (backgroundTime > (fetchADTime * 1000) && backgroundTime > DEFAULT_TIME_GAP) {
            // 如果从后台切换到前台，并且停留时间超过了广告停留时长，则展示开屏广告页
            Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            // Checked when the timer fires rather than before it, so a start that
                            // races an existing FetchADActivity on the stack does not push a
                            // second copy.
                            if (!ActivityUtils.isActivityExistsInStack(FetchADActivity.class)) {
                                // Started with the application context from Utils, since the
                                // callback may run after the owner has changed.
                                FetchADActivity.actionStart(Utils.getApp());
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onStop: " + owner.getClass().getSimpleName());

        // Marks the moment the owner left the foreground; the next onStart reads it.
        mLastBackgroundTS = System.currentTimeMillis();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onDestroy: ");
    }

    public interface ForegroundListener {

    }
}
