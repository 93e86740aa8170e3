/*
 * Builds a booking order with a title and three steps, only the first marked current, saves it and
 * opens the booking page, expecting the title and the steps on screen. It then changes the
 * sub-status on the saved object and publishes an order-status event. After the looper runs, the
 * title must stay and the step list must be gone. @After closes the page through RidePages.
 */
package com.didi.component.ridestatus;

import android.view.View;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.BookingAssignInfo;
import com.didi.travel.psnger.model.response.CarOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static com.didi.component.Views.findShownText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Booking result page (1025) of a fixed-price airport booking: the card lists the booking's steps; a timed-out booking (7005) drops them. */
@RunWith(RobolectricTestRunner.class)
public class QuotaBookingStatusTest {
    private MainActivityImpl activity;

    @After
    public void clearOrder() {
        RidePages.close(activity);
    }

    /**
     * Builds one step with only its title and current flag set; the rest is left at its defaults.
     */
    private static BookingAssignInfo.BookingStatusInfo step(String title, boolean current) {
        BookingAssignInfo.BookingStatusInfo step = new BookingAssignInfo.BookingStatusInfo();
        step.title = title;
        step.current = current;
        return step;
    }

    @Test
    public void bookingStepsShowUntilTheBookingTimesOut() {
        CarOrder order = new CarOrder();
        order.oid = "q1";
        order.status = 7;
        order.substatus = 7001;
        order.bookingAssignInfo = new BookingAssignInfo();
        order.bookingAssignInfo.title = "Airport ride booked";
        order.bookingAssignInfo.statusList = new ArrayList<>();
        order.bookingAssignInfo.statusList.add(step("Booking received", true));
        order.bookingAssignInfo.statusList.add(step("Driver assigned", false));
        order.bookingAssignInfo.statusList.add(step("Trip done", false));
        // Saved before the page opens, so the card is built from this order and its three steps.
        CarOrderHelper.saveOrder(order);
        activity = RidePages.open(BookingTemplateFragment.class).get();
        View page = RidePages.shown(activity).getView();
        assertNotNull(findShownText(page, "Airport ride booked"));
        assertNotNull(findShownText(page, "Booking received"));
        // The first and last steps are checked here; the middle step's title is the one checked
        // for absence later.
        assertNotNull(findShownText(page, "Trip done"));

        // Changed on the object already saved, followed only by an event, as in the other status
        // tests.
        order.substatus = 7005;
        BaseEventPublisher.getPublisher().publish("event_order_status_received");
        ShadowLooper.idleMainLooper();
        assertNotNull(findShownText(page, "Airport ride booked"));
        // The booking title must stay while a step title must go, so the steps are dropped without
        // the card itself disappearing.
        assertNull(findShownText(page, "Driver assigned"));
    }
}
