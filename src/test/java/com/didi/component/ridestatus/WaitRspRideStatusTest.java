/*
 * Opens the waiting page for order wr1 and gathers the texts of every title_text view in the shown
 * page's view tree to find the nearby-car offer. Publishing a map wait-time update should then
 * make the page post a notification, whose title is read back through Robolectric's shadow of the
 * NotificationManager. texts and collect walk the hierarchy depth first, so the list keeps view
 * order and holds one entry per matching view. The controller is kept in a static field, so the
 * teardown can destroy the page before it clears the saved order.
 */
package com.didi.component.ridestatus;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaitRspRideStatusTest {

    private static ActivityController<MainActivityImpl> sActivity;

    @After
    public void clear() {
        // The page's presenters leave the shared event publisher with the page.
        sActivity.pause().stop().destroy();
        CarOrderHelper.saveOrder(null);
    }

    /** Waiting for a driver: the card shows the server's nearby-car offer; once its time is up a notification says the car has gone. */
    @Test
    public void nearbyOfferEndsWithNotification() {
        CarOrder order = new CarOrder();
        order.oid = "wr1";
        order.status = 1;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = (sActivity = RidePages.open(WaitRspTemplateFragment.class)).get();
        // The gathered list is the failure message, so a miss shows which titles were found.
        assertTrue(texts(activity).toString(), texts(activity).contains("A car nearby can take you"));

        // The event is built with 30 and "00:30". Only the looper run below, with no clock
        // advance, stands between this update and the notification.
        BaseEventPublisher.getPublisher().publish("event_map_update_wait_time", new UpdateWaitTimeEvent(30, "00:30"));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the title of the first posted notification from its extras under the framework's
        // android.title key. If nothing was posted, get(0) throws instead of the assertion
        // failing.
        assertEquals("The nearby car has gone", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
    }

    /** The ride status card's title (the panel may hide the card while the wait-or-not card shows). */
    private static List<String> texts(MainActivityImpl activity) {
        // Starts the walk at the root view of the fragment RidePages reports as shown.
        List<String> out = new ArrayList<>();
        collect(RidePages.shown(activity).getView(), out);
        return out;
    }

    /**
     * Depth-first walk: a TextView with id title_text adds its text, and any ViewGroup recurses
     * into its children in index order. String.valueOf turns a null text into "null" instead of
     * throwing.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.getId() == R.id.title_text) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
