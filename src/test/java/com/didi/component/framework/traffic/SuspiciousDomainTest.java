/*
 * Checks that URLs reported to UrlInterceptorManager while the traffic-monitor toggle is on either
 * pass or schedule a report job. Requests to an allowed domain add no job. A request to an unknown
 * domain schedules a job for SuspiciousDomainService, which is read back from the system
 * JobScheduler. The toggle is switched off again after each test.
 */
package com.didi.component.framework.traffic;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import org.robolectric.RuntimeEnvironment;

import com.didi.trafficmonitor.interceptor.UrlInterceptorManager;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A request to a domain outside the allow-lists is queued for the suspicious-domain report. */
@RunWith(RobolectricTestRunner.class)
public class SuspiciousDomainTest {

    @After
    public void reset() {
        // The toggle is static, so it is reset here to keep the monitor from acting in other
        // tests.
        Apollo.setToggle("global_traffic_monitor", false);
    }

    @Test
    public void requestToUnknownDomainIsQueuedForReport() {
        Apollo.setToggle("global_traffic_monitor", true);
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);

        UrlInterceptorManager.dispatchUrl("OkHttp", "okhttp3/Dns", "https://api.didiglobal.com/x", "", "");
        ShadowLooper.idleMainLooper();
        // This zero is also the baseline for the single job counted below.
        assertEquals(0, jobs.getAllPendingJobs().size()); // the maker's own domain is allowed

        // The unknown domain is sent with a non-empty last argument, and exactly one pending job
        // must follow.
        UrlInterceptorManager.dispatchUrl("OkHttp", "okhttp3/Dns", "https://tracker.example/x", "", "r1");
        ShadowLooper.idleMainLooper();
        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(1, pending.size());
        assertEquals(SuspiciousDomainService.class.getName(), pending.get(0).getService().getClassName());
    }
}
