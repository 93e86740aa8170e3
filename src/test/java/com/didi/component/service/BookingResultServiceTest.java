/*
 * Makes a booking on the stub server, saves it and opens the booking result page, first checking
 * that the booking template is shown. After four seconds of main looper time, with no detail calls
 * made by the test itself, the shown page should be the on-service template and the saved order's
 * status should be 4. The teardown closes the activity through RidePages.
 */
package com.didi.component.service;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.stubserver.StubServer;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.JsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The booking result page's order service follows the booked order and opens the trip page once a driver took it. */
@RunWith(RobolectricTestRunner.class)
public class BookingResultServiceTest {
    private MainActivityImpl activity;

    @After
    public void reset() {
        RidePages.close(activity);
    }

    @Test
    public void driverTakingTheBookingOpensTheOnServicePage() throws Exception {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("from_lat", 19.4326);
        params.put("from_lng", -99.1332);
        // One hour (3,600,000 ms) after now, in epoch milliseconds.
        params.put("transport_time", System.currentTimeMillis() + 3600_000L);
        CarOrder order = JsonUtil.fromJson(StubServer.call("ride/pNewOrder", params).get("data").toString(), CarOrder.class);
        CarOrderHelper.saveOrder(order);
        activity = RidePages.open(BookingTemplateFragment.class).get();
        // Checked before any looper time passes, so the page switch below comes from the page's
        // own work.
        assertEquals(BookingTemplateFragment.class, RidePages.shown(activity).getClass());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(OnServiceTemplateFragment.class, RidePages.shown(activity).getClass());
        assertEquals(4, CarOrderHelper.getOrderStatus());
    }
}
