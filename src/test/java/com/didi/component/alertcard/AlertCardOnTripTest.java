/*
 * Opens the on-service page for a saved order and checks that no alert text is shown. It then
 * publishes the driver-reject-order event as a JSON string naming that order. The card titled with
 * its alert_msg must appear, and its cancel button, labeled with the negative text, must hide the
 * card. activity is a field so that clearOrder() can pop the pages and drop the order through
 * RidePages.close.
 */
package com.didi.component.alertcard;

import android.view.View;
import android.widget.TextView;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Driver on the way (page 1010 before the trip): the driver's may-not-come push shows the re-dispatch card; "No" closes it. */
@RunWith(RobolectricTestRunner.class)
public class AlertCardOnTripTest {

    private MainActivityImpl activity;

    @After
    public void clearOrder() {
        RidePages.close(activity);
    }

    @Test
    public void driverMayNotComePushShowsTheCardAndNoClosesIt() {
        CarOrder order = new CarOrder();
        order.oid = "a1";
        order.status = 4;
        order.substatus = 4001;
        CarOrderHelper.saveOrder(order);
        activity = RidePages.open(OnServiceTemplateFragment.class).get();
        View page = RidePages.shown(activity).getView();
        // Before the push, no view anywhere in the page holds the alert text.
        assertEquals(null, findText(page, "Your driver may not come"));

        // The JSON's oid matches the saved order's "a1", and its alert_msg is the title searched
        // for below.
        BaseEventPublisher.getPublisher().publish("event_driver_trail_reject_order",
                "{\"oid\":\"a1\",\"driver_trail_reject_order\":{\"alert_msg\":\"Your driver may not come\"}}");
        ShadowLooper.idleMainLooper();
        TextView title = findText(page, "Your driver may not come");
        assertTrue(title.isShown());
        // The button is looked up from the card's root rather than the page, so the cancel button
        // checked is this card's own.
        TextView no = findCard(title).findViewById(R.id.btn_cancel);
        assertEquals(activity.getString(R.string.alertcard_driver_reject_order_negative), no.getText().toString());

        no.performClick();
        ShadowLooper.idleMainLooper();
        // After the click and idling, the title is no longer shown.
        assertFalse(title.isShown());
    }

    /** The alert card's root: the nearest ancestor that holds its buttons. */
    private static View findCard(View view) {
        // Walks up the parents from the title until one has a btn_cancel view; findViewById also
        // checks the view itself. The loop depends on such an ancestor existing.
        while (view.findViewById(R.id.btn_cancel) == null) {
            view = (View) view.getParent();
        }
        return view;
    }
}
