/*
 * Saves a booked order with booking info into the shared order holder, opens the booking result
 * page through RidePages and reads the title and content text views of the page's ride status
 * card. It then sets the booking info on that same order object to null and publishes a booking
 * failure event, expecting the card to hide its title. clearOrder empties the shared holder after
 * each test.
 */
package com.didi.component.ridestatus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.BookingAssignInfo;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The booking result page (1025) shows the order's booking message in its ride status card. */
@RunWith(RobolectricTestRunner.class)
public class RideStatusTest {

    @After
    public void clearOrder() {
        CarOrderHelper.saveOrder(null);
    }

    @Test
    public void bookingResultPageShowsBookingMessageAndRefreshesOnFailure() {
        CarOrder order = new CarOrder();
        order.oid = "b1";
        order.status = 7;
        order.bookingAssignInfo = new BookingAssignInfo();
        order.bookingAssignInfo.title = "Booked";
        order.bookingAssignInfo.msg = "Driver assigned 15 min before";
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = RidePages.open(BookingTemplateFragment.class).get();
        View page = RidePages.shown(activity).getView();
        // The title view is kept, so its visibility can be checked again after the failure event.
        TextView title = find(page, R.id.title_text);
        assertEquals("Booked", title.getText().toString());
        assertEquals("Driver assigned 15 min before", ((TextView) find(page, R.id.content_text)).getText().toString());

        // A failed booking without booking info hides the message.
        order.bookingAssignInfo = null;
        // The order is not saved again before the event, so the assertion below relies on the page
        // seeing the change made to this order object.
        BaseEventPublisher.getPublisher().publish("booking_fail");
        assertEquals(View.GONE, title.getVisibility());
    }

    /**
     * Looks a view up by id under the given root and fails the test with the id in the message
     * when it is absent, instead of handing null to a later cast or call. The cast is unchecked,
     * so the caller's target type decides T, and a wrong type throws ClassCastException where the
     * result is used.
     */
    private static <T extends View> T find(View view, int id) {
        View found = view.findViewById(id);
        if (found == null) {
            throw new AssertionError("no view " + id);
        }
        return (T) found;
    }
}
