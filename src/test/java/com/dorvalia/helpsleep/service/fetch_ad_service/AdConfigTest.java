/*
 * Runs FetchADJobService and the older FetchAdService against the mock server from
 * MainPageTestBase, and checks the fetch-ad time they store in SPManager. By default the job
 * stores 20 and the older service stores 45. A failing request or a config whose data is null
 * leaves a preset 7 unchanged. handleWork calls the job's work directly on its own thread and
 * returns once that thread has ended.
 */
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest extends MainPageTestBase {

    /** Runs the job's work off the main thread, as JobIntentService does, until it returns. */
    private static FetchADJobService handleWork() {
        FetchADJobService service = Robolectric.buildService(FetchADJobService.class).create().get();
        // onHandleWork is called directly with an empty intent, so no enqueue or JobScheduler is
        // involved.
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        // Polls until the worker thread has ended, so the stored time is final when the caller
        // checks it.
        waitFor(() -> !worker.isAlive());
        return service;
    }

    @Test
    public void jobStoresSleephelperTime() {
        handleWork();
        assertEquals(20, SPManager.INSTANCE.getFetchADTime());
    }

    @Test
    public void failingRequestKeepsStoredTime() {
        // Sets the base class's failure flag for this test, and the preset 7 must survive the job.
        mFailing = true;
        SPManager.INSTANCE.setFetchADTime(7);
        handleWork();
        assertEquals(7, SPManager.INSTANCE.getFetchADTime());
    }

    @Test
    public void configWithoutDataKeepsStoredTime() {
        // Every request, from either service, gets a 200 reply whose data is null.
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":null}");
            }
        });
        SPManager.INSTANCE.setFetchADTime(7);
        // The job still stops itself when the config has no data.
        assertTrue(shadowOf(handleWork()).isStoppedBySelf());
        // The older service does its work asynchronously, so the test waits until it stops itself
        // before checking that 7 remains.
        FetchAdService older = Robolectric.buildService(FetchAdService.class).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(older).isStoppedBySelf());
        assertEquals(7, SPManager.INSTANCE.getFetchADTime());
    }

    @Test
    public void olderServiceStoresScreenRecordingTime() {
        // Robolectric records started services instead of running them, so the recorded intent is
        // fed to buildService to run onStartCommand.
        FetchAdService.actionStart(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FetchAdService.class, intent).create().startCommand(0, 1);
        waitFor(() -> SPManager.INSTANCE.getFetchADTime() == 45);
    }
}
