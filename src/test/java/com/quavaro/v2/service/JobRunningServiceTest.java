/*
 * Robolectric test that a running job starts the job service in the foreground and ends up in the
 * ride history. The network is switched off first. A job, its driver and the call for that job are
 * stored, linked by job id 7701 and driver id 55. A controller command is run, and the test polls
 * until a service start is recorded. It then builds that service from the recorded intent and
 * reads its foreground notification. Next it polls the history store until the job's row appears.
 * That row must join the call's address and number with the driver's name and plate. The row and
 * the running job and driver on the Model are cleared before the final assertion.
 */
package com.quavaro.v2.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.passenger.v3.model.TaxiCall;
import com.quavaro.v2.controller.usermain.UserMainController;
import com.quavaro.v2.model.Driver;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.TaxiJob;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.model.dao.TaxiCallDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobRunningServiceTest {

    @Test
    public void runningJobIsFollowedInTheForegroundAndKeptInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Offline: the periodic job refresh only logs, no request leaves.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TaxiJob job = new TaxiJob();
        job.setJobId(7701L);
        job.setDriverId(55L);
        // The job's driver id 55 ties it to the driver saved below.
        Model.saveJob(job);
        Driver driver = new Driver();
        driver.setDriverId(55L);
        driver.setName("Ana");
        driver.setCarPlate("ABC-1234");
        Model.saveDriver(driver);
        TaxiCall call = new TaxiCall();
        // The call's job id ties the venue and number to job 7701.
        call.setTaxiJobId(7701L);
        call.setVenue("Rua Vergueiro");
        call.setNumber(2690);
        new TaxiCallDao().save(call);

        // The main screen's controller starts the job (113): its job state starts the service.
        UserMainController controller = new UserMainController();
        controller.execute(113, 7701L);
        Intent intent = null;
        // Waits at most about 20 seconds (1000 × 20 ms), and each call takes the recorded start
        // off the list.
        for (int i = 0; i < 1000 && intent == null; i++) {
            Thread.sleep(20);
            intent = shadowOf(app).getNextStartedService();
        }
        controller.dispose();
        assertEquals(JobRunningService.class.getName(), intent.getComponent().getClassName());
        // Start flags 0 and start id 1, as for a first plain start.
        ServiceController<JobRunningService> service = Robolectric.buildService(JobRunningService.class, intent).create().startCommand(0, 1);
        assertEquals("Loading taxi information",
                shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.text"));

        JobHistory history = null;
        // The history row is written in the background, so this polls for up to about 20 seconds.
        for (int i = 0; i < 1000 && history == null; i++) {
            Thread.sleep(20);
            history = new JobHistoryDao().load(7701L);
        }
        service.destroy();
        // The database outlives the test: leave no ride in the history for the others.
        new JobHistoryDao().delete(7701L);
        Model.setRunningJob(null);
        Model.setRunningDriver(null);
        // The address and number come from the stored call and the name and plate from the driver,
        // so a missing link shows up as a wrong part.
        assertEquals("Rua Vergueiro, 2690, Ana, ABC-1234", history.getAddress() + ", " + history.getNumber()
                + ", " + history.getDriverName() + ", " + history.getDriverCarPlate());
    }
}
