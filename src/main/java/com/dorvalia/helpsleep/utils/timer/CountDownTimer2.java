/*
 * Runs a countdown on the main looper with one runnable that reposts itself. start() fixes an end
 * time on the elapsed-realtime clock and posts the runnable. Each run reports the time left and
 * posts again until the end passes, and then calls onFinish. start() and cancel() both drop a
 * pending run, so a restart replaces the old chain.
 */
package com.dorvalia.helpsleep.utils.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down like android.os.CountDownTimer on the main thread: onTick at the start and every
 * interval, then onFinish once. After cancel() neither comes, and cancelled() tells so.
 */
public abstract class CountDownTimer2 {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A cancel() made inside onTick comes before the repost below, so the repost still
            // happens; this flag check ends that chain.
            if (mCancelled) return;
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            onTick(millisLeft);
            // The delay is cut to the time left, so the last run lands on the end time: 2500 ms
            // left with a 1000 ms interval ticks at 2500, 1500 and 500, then finishes.
            mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
        }
    };

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public CountDownTimer2 start() {
        mCancelled = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
        return this;
    }

    public void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public boolean cancelled() {
        return mCancelled;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
