/*
 * Checks that starting the application alone, with no activity, leaves FetchADJobService's job
 * pending in JobScheduler under its JOB_ID.
 */
package com.dorvalia.helpsleep.service.fetch_ad_service;

import static org.junit.Assert.*;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobEnqueueProcessTest {

    @Test
    public void appStartEnqueuesTheJob() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the first pending job is checked; an empty list makes get throw
        // IndexOutOfBoundsException.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(FetchADJobService.JOB_ID, job.getId());
        assertEquals(FetchADJobService.class.getName(), job.getService().getClassName());
    }
}
