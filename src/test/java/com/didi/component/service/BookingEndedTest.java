/*
 * Creates a booking on the stub server for one hour ahead, saves it as the current order and calls
 * the stub's order detail three times before opening the booking result page. After four seconds
 * of main looper time, the page shown should be the end-of-trip template, opened with first-view
 * argument 2, and the saved order's status should be 5. The teardown closes the activity through
 * RidePages.
 */
package com.didi.component.service;

import androidx.fragment.app.Fragment;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.component.framework.template.endservice.EndServiceTemplateFragment;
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

/** The booking result page's order service opens the end-of-trip page (1015) when the booked trip has ended. */
@RunWith(RobolectricTestRunner.class)
public class BookingEndedTest {
    private MainActivityImpl activity;

    @After
    public void reset() {
        RidePages.close(activity);
    }

    @Test
    public void endedBookingOpensTheEndOfTripPageOnItsFirstView() throws Exception {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("from_lat", 19.4326);
        params.put("from_lng", -99.1332);
        // An epoch millisecond time 3,600,000 ms, one hour, after now.
        params.put("transport_time", System.currentTimeMillis() + 3600_000L);
        // The data member of the stub's JSON answer is turned back to text and parsed into a
        // CarOrder, so the test holds the server's oid.
        CarOrder order = JsonUtil.fromJson(StubServer.call("ride/pNewOrder", params).get("data").toString(), CarOrder.class);
        CarOrderHelper.saveOrder(order);
        // The driver has taken the booking, arrived and the passenger is on board: the next ask ends it.
        params.put("oid", order.oid);
        for (int i = 0; i < 3; i++) {
            StubServer.call("ride/pGetOrderDetail", params);
        }
        activity = RidePages.open(BookingTemplateFragment.class).get();
        // Four seconds of looper time let the page's scheduled work run, during which it moves on
        // to the end page.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        Fragment page = RidePages.shown(activity);
        assertEquals(EndServiceTemplateFragment.class, page.getClass());
        // Read from the shown fragment's own arguments bundle.
        assertEquals(2, page.getArguments().getInt("extra_end_service_first_view"));
        assertEquals(5, CarOrderHelper.getOrderStatus());
    }
}
