/*
 * Drives a SettingActivity through background and foreground cycles with ProcessLifecycleOwner
 * running, and checks when the app opens FetchADActivity on its return. Two things gate the ad:
 * the fetch-ad time stored in SPManager, and the "GDT" switch in the "kgs" preferences.
 * backgroundFor pauses the activity, waits in real time, resumes it and reports the next activity
 * started from the application. Each cycle reuses the same controller, so the steps run in order.
 */
package com.dorvalia.helpsleep.lifecycle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dorvalia.helpsleep.pages.fetch.FetchADActivity;
import com.dorvalia.helpsleep.pages.setting.SettingActivity;
import com.dorvalia.helpsleep.sp.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackgroundAdProcessTest {
    /**
     * Started activities are recorded on this application, which is where backgroundFor reads
     * them.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * The app goes to the background for the given time, comes back, and any ad screen it opens is
     * returned. The observer measures the wall clock, so the test sleeps.
     */
    private Intent backgroundFor(ActivityController<SettingActivity> app, long millis) throws InterruptedException {
        app.pause().stop();
        // ProcessLifecycleOwner sends its stop event 700 ms after the last activity stops, so the
        // looper is run past that delay before the timed absence begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Thread.sleep(millis);
        app.restart().resume();
        Thread.sleep(300);
        // Runs whatever the return posted to the main looper, so an ad screen it starts is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void adShowsAfterLongEnoughBackgroundWithSwitchOn() throws InterruptedException {
        // With the stored time set to 1, a 500 ms absence is too short and 1100 ms is long enough.
        SPManager.INSTANCE.setFetchADTime(1);
        // Robolectric does not create manifest content providers by itself, so the initializer
        // that ties ProcessLifecycleOwner to activity callbacks is set up here.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SettingActivity> app = Robolectric.buildActivity(SettingActivity.class).setup();
        // Drops anything started during setup, so the first check sees only what the return
        // starts.
        shadowOf(mApp).clearNextStartedActivities();

        assertNull(backgroundFor(app, 1100));
        // commit writes at once, so the switch is on before the next cycle.
        mApp.getSharedPreferences("kgs", 0).edit().putBoolean("GDT", true).commit();
        assertNull(backgroundFor(app, 500));
        Intent ad = backgroundFor(app, 1100);
        assertEquals(FetchADActivity.class.getName(), ad.getComponent().getClassName());
        // A single return opens one ad screen, not two.
        assertNull(shadowOf(mApp).getNextStartedActivity());

        Activity screen = Robolectric.buildActivity(FetchADActivity.class, ad).setup().get();
        assertTrue(screen.isFinishing());
    }
}
