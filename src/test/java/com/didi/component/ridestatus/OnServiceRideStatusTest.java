/*
 * Saves an in-trip order through CarOrderHelper, opens the trip page and checks the status card's
 * title and its pickup line. It then changes the sub-status on the same order object and publishes
 * an order-status event, expecting the on-service title. An ETA event must then set the panel's
 * navigation text, and the panel is found by searching the page's view tree with panel. @After
 * closes the page through RidePages.
 */
package com.didi.component.ridestatus;

import android.view.View;
import android.view.ViewGroup;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.didi.component.Views.findShownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Trip page (1010): the status card follows the order's sub-status; on board the panel's navigation line follows the ETA. */
@RunWith(RobolectricTestRunner.class)
public class OnServiceRideStatusTest {

    private MainActivityImpl activity;

    @After
    public void clearOrder() {
        RidePages.close(activity);
    }

    @Test
    public void statusCardFollowsTheDriverOnTheWayAndTheTripStart() {
        CarOrder order = new CarOrder();
        order.oid = "s1";
        order.status = 4;
        order.substatus = 4001;
        order.startAddress = new Address();
        order.startAddress.displayName = "Ueno Park";
        CarOrderHelper.saveOrder(order);
        activity = RidePages.open(OnServiceTemplateFragment.class).get();
        View page = RidePages.shown(activity).getView();
        assertNotNull(findShownText(page, activity.getString(R.string.ride_status_title_wait_driver)));
        // The pickup line is the resource formatted with the start address's display name as its
        // argument.
        assertNotNull(findShownText(page, activity.getString(R.string.ride_status_content_pick_up_at, "Ueno Park")));

        // The object already saved is changed rather than saved again, and only an event is
        // published, so the page must pick up 4006 from that object.
        order.substatus = 4006;
        BaseEventPublisher.getPublisher().publish("event_order_status_received");
        ShadowLooper.idleMainLooper();
        assertNotNull(findShownText(page, activity.getString(R.string.ride_status_title_on_service)));
        // On board, the panel's navigation line gives the minutes left from the map's ETA.
        BaseEventPublisher.getPublisher().publish("event_status_on_service_eta", new EtaEda(7, 3000));
        // The first EtaEda argument, 7, is what must appear as "7" in the text; no looper idle
        // comes between, so the panel must update during publish.
        assertEquals(activity.getString(R.string.global_xpanel_onservice_navigation_text, "7"),
                panel(page).getNavigationText().toString());
    }

    /**
     * Depth-first search that returns the first panel found: the view itself, then each child in
     * index order, recursing. It returns null when nothing in the subtree is a panel.
     */
    private static GlobalXPanelView panel(View view) {
        if (view instanceof GlobalXPanelView) {
            return (GlobalXPanelView) view;
        }
        // The instanceof test sits in the loop condition, so the casts are safe and a non-panel
        // leaf skips the loop and gets null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GlobalXPanelView found = panel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
