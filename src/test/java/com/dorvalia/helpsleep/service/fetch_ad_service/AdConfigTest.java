package com.dorvalia.helpsleep.service.fetch_ad_service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvalia.helpsleep.MainPageTestBase;
import com.dorvalia.helpsleep.sp.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest extends MainPageTestBase {

    @Test
    public void jobStoresSleephelperTime() {
        Robolectric.buildService(FetchADJobService.class).create().get().onHandleWork(new Intent());
        waitFor(() -> SPManager.INSTANCE.getFetchADTime() == 20);
    }

    @Test
    public void failingRequestKeepsStoredTime() throws InterruptedException {
        mFailing = true;
        SPManager.INSTANCE.setFetchADTime(7);
        Robolectric.buildService(FetchADJobService.class).create().get().onHandleWork(new Intent());
        waitFor(() -> mServer.getRequestCount() > 0);
        Thread.sleep(300);
        idle(0);
        assertEquals(7, SPManager.INSTANCE.getFetchADTime());
    }

    @Test
    public void olderServiceStoresScreenRecordingTime() {
        FetchAdService.actionStart(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FetchAdService.class, intent).create().startCommand(0, 1);
        waitFor(() -> SPManager.INSTANCE.getFetchADTime() == 45);
    }
}
