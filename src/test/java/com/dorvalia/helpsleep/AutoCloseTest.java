/*
 * Drives the auto-close timer from the main page. The page binds to a CdTimerService that the test
 * builds. Each pick starts the service by hand with the intent the page sent. The main looper's
 * clock is then advanced to check the time shown, the sleep counter, the wake lock, playback and
 * the page closing.
 */
package com.dorvalia.helpsleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.dorvalia.helpsleep.service.CdTimerService;
import com.dorvalia.helpsleep.sp.SPManager;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AutoCloseTest extends MainPageTestBase {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ServiceController<CdTimerService> mService;
    private TextView mTvTime;

    @Before
    public void startMainAndService() {
        launchMain();
        mTvTime = mMain.findViewById(R.id.tv_am_time);
        // The device creates the service the main page binds to.
        mService = Robolectric.buildService(CdTimerService.class).create();
        // Answers the page's bindService calls for this component with this service's own binder,
        // so the page and the test share one service instance.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, CdTimerService.class), mService.get().onBind(null));
    }

    /** Picks an auto-close choice; the device then delivers the start command before the binding. */
    private Intent pick(int index) {
        mMain.findViewById(R.id.tv_am_timer).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // Robolectric records started services without running them, so the recorded intent is
        // taken and then cleared, so the next pick finds only its own; it is then delivered as a
        // start command.
        Intent started = shadowOf(mApp).getNextStartedService();
        shadowOf(mApp).clearStartedServices();
        mService.withIntent(started).startCommand(0, 1);
        idle(0);
        return started;
    }

    @Test
    public void pickedTimeCountsDownThenStopsAndCloses() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://music-host.example/audio/1.mp3"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        page().requireView().findViewById(R.id.iv_fm_touch).performClick();
        idle(0);
        assertTrue(StarrySky.with().isPlaying());

        Intent started = pick(0);
        assertEquals(CdTimerService.class.getName(), started.getComponent().getClassName());
        // Choice 0 asks for 300 seconds, so one second later the page shows 04:59.
        assertEquals(300L, started.getLongExtra("key_seconds", 0));
        assertEquals(1, SPManager.INSTANCE.getSleepCount());
        idle(1000);
        assertEquals("04:59", mTvTime.getText().toString());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // 1000 + 299000 ms make the full 300 seconds, so playback stops, the page finishes and the
        // wake lock is released.
        idle(299_000);
        assertFalse(StarrySky.with().isPlaying());
        assertTrue(mMain.isFinishing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pickingAgainRestartsTheCountdown() {
        pick(0);
        idle(1000);
        pick(1);
        assertEquals(2, SPManager.INSTANCE.getSleepCount());
        // The first timer would have ended 300 seconds after the first pick, yet the page is still
        // open 301 seconds in. So the second pick replaced that countdown, and the page closes
        // within another 300 seconds.
        idle(300_000);
        assertFalse(mMain.isFinishing());
        idle(300_000);
        assertTrue(mMain.isFinishing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void unregisteredListenerGetsNoTicksFromLaterTimers() {
        CdTimerService.CDTimerBinder binder = (CdTimerService.CDTimerBinder) mService.get().onBind(null);
        binder.unregisterTimerListener(binder.getTimerListener());
        pick(0);
        idle(1000);
        binder.unregisterTimerListener(binder.getTimerListener());
        pick(1);
        idle(1000);
        // One second after the second pick the text still shows the first timer's 04:59, so the
        // second timer's ticks never reached the unregistered listener.
        assertEquals("04:59", mTvTime.getText().toString());
    }
}
