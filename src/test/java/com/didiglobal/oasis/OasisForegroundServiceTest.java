/*
 * Checks that starting the trip foreground service swaps the passenger order service's status
 * poller for a different one while the service runs, and puts the original back when the service
 * is destroyed. The start intent recorded by the shadow application is reused to build the
 * service, so the service sees exactly what the launcher sent.
 */
package com.didiglobal.oasis;

import android.app.Application;
import android.content.Intent;

import com.didi.sdk.service.ForegroundLauncher;
import com.didi.sdk.service.ForegroundService;
import com.didiglobal.oasis.travel.base.poll.BasePoller;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The trip foreground service hands the passenger order polling to the background poller. */
@RunWith(RobolectricTestRunner.class)
public class OasisForegroundServiceTest {

    @Test
    public void passengerTripKeepsPollingInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric this only records the start request; the service is not created until
        // buildService below.
        ForegroundLauncher.startForeground(app, 0, "On a trip", null, 2);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());

        PsngerOrderService orders = (PsngerOrderService) PsngerTravelSDK.getService("order");
        BasePoller foregroundPoller = orders.getOrderPollingManager().getOrderStatusPoller();
        // startCommand(0, 1) passes no flags and start id 1; the swap is expected once create and
        // this call have run.
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, started)
                .create().startCommand(0, 1);
        assertNotSame(foregroundPoller, orders.getOrderPollingManager().getOrderStatusPoller());

        // assertSame rather than assertEquals, because destroy must restore the very poller object
        // captured before the start.
        service.destroy();
        assertSame(foregroundPoller, orders.getOrderPollingManager().getOrderStatusPoller());
    }
}
