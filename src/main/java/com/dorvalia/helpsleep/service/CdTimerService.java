/*
 * Runs one countdown at a time in a started service: actionStart and actionCancel send intents
 * that start or cancel it, and clients watch it through CDTimerBinder. onStartCommand sends each
 * action to startTimer or cancelTimer. startTimer replaces any current CdTimer, gives it the
 * listener stored on the binder and takes a partial wake lock. That lock is let go on cancel, when
 * the countdown finishes and in onDestroy. CdTimer passes each tick and the finish to its single
 * TimerListener.
 */
package com.dorvalia.helpsleep.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.dorvalia.helpsleep.utils.timer.CountDownTimer2;

/**
 * ******************(^_^)***********************<br>
 * <p>
 * 倒计时服务<br>
 * ******************(^_^)***********************<br>
 */
public class CdTimerService extends Service {
    private static final String TAG = "CdTimerService";
    /**
     * The current countdown. It is replaced on each start and kept after a cancel, so it may point
     * to a timer that is no longer running.
     */
    private CdTimer mTimer;

    private static final String ACTION_START_TIMER = "action_start_timer";
    private static final String ACTION_CANCEL_TIMER = "action_stop_timer";
    private static final String KEY_SECONDS = "key_seconds";

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Seconds travel as a long extra, and onStartCommand falls back to 300 seconds when the extra
     * is absent.
     */
    public static void actionStart(Context context, long seconds) {
        Intent intent = new Intent(context, CdTimerService.class);
        intent.setAction(ACTION_START_TIMER);
        intent.putExtra(KEY_SECONDS, seconds);
        context.startService(intent);
    }

    public static void actionCancel(Context context) {
        Intent intent = new Intent(context, CdTimerService.class);
        intent.setAction(ACTION_CANCEL_TIMER);
        context.startService(intent);
    }

    private CDTimerBinder mBinder = new CDTimerBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The wake lock is held while a countdown runs. The partial lock keeps the CPU running
        // while the screen is off, so the countdown keeps ticking.
        initWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // 5 * 60L gives the 300-second default, used only when a start intent lacks
            // KEY_SECONDS; a cancel intent reads it too but ignores it.
            long seconds = intent.getLongExtra(KEY_SECONDS, 5 * 60L);
            Log.d(TAG, "onStartCommand: " + seconds);
            String action = intent.getAction();
            switch (action) {
                case ACTION_START_TIMER:
                    startTimer(seconds);
                    break;
                case ACTION_CANCEL_TIMER:
                    cancelTimer();
                    break;
                default:
                    // any other action also cancels the timer
                    cancelTimer();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTimer(long seconds) {
        if (mTimer != null && !mTimer.cancelled()) {
            mTimer.cancel();
        }
        // Whole seconds become milliseconds with one tick per second, e.g. 300 gives 300000 ms and
        // a tick every 1000 ms.
        mTimer = new CdTimer(seconds * 1000L, 1000L);
        // The listener the binder already holds is passed to the new timer, so a client that bound
        // earlier keeps receiving ticks. This is null if no client has registered, or the last one
        // unregistered.
        mTimer.registerTimerListener(mBinder.getTimerListener());
        acquireWakeLock();
        mTimer.start();
    }

    private void cancelTimer() {
        // No countdown was ever started, so no wake lock was taken either and there is nothing to
        // release.
        if (mTimer == null) {
            return;
        }
        mTimer.cancel();
        releaseWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // releaseWakeLock checks isHeld, so this second call after cancelTimer does nothing when
        // the lock is already free.
        releaseWakeLock();
    }

    private void initWakeLock() {
        mPowerManager = (PowerManager) getBaseContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getName());
        // Not counted, so one release frees it however often a restart took it.
        mWakeLock.setReferenceCounted(false);
    }

    private void acquireWakeLock() {
        // Taken without a timeout, so it stays held until releaseWakeLock runs.
        mWakeLock.acquire();
    }

    private void releaseWakeLock() {
        // The isHeld check lets cancelTimer, onFinish and onDestroy all call this without knowing
        // whether a countdown still holds the lock.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private class CdTimer extends CountDownTimer2 {

        private TimerListener mListener;

        public CdTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void registerTimerListener(TimerListener listener) {
            this.mListener = listener;
        }

        /**
         * The argument is ignored, and whatever listener is set gets cleared.
         */
        public void unregisterListener(TimerListener listener) {
            this.mListener = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mListener != null) {
                mListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // The lock is let go before the listener runs, so it is freed even if the listener
            // throws.
            releaseWakeLock();
            if (mListener != null) {
                mListener.onFinish();
            }
        }
    }

    public class CDTimerBinder extends Binder {

        /**
         * Kept on the binder so startTimer can hand it to each new timer it creates.
         */
        private TimerListener mListener;

        public CdTimerService getService() {
            return CdTimerService.this;
        }

        public void registerTimerListener(TimerListener listener) {
            this.mListener = listener;
            mTimer.registerTimerListener(this.mListener);
        }

        /**
         * Clears the binder's copy first, so later timers start without a listener, and then the
         * current timer's copy if a timer exists.
         */
        public void unregisterTimerListener(TimerListener listener) {
            this.mListener = null;
            if (mTimer != null) {
                mTimer.unregisterListener(listener);
            }
        }

        public TimerListener getTimerListener() {
            return mListener;
        }
    }

    public interface TimerListener {

        void onStart();

        void onTick(long tick);

        void onFinish();
    }
}
