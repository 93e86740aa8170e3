/*
 * Turns on the wait-response optimisation toggle, opens the waiting page for order w1 and reaches
 * the card of the page's WaitOrNotPresenter. Publishing a nearby-order match for w1 should fill
 * the card's title and start a countdown on its button, which drops by one for each second of main
 * looper time. A click on the button should then publish exactly one refresh event. The activity
 * controller is kept in a static field, so reset can destroy the page; reset also clears the saved
 * order and turns the toggle off again.
 */
package com.didi.component.ridestatus;

import android.view.View;
import android.widget.TextView;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.apollo.sdk.Apollo;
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

/** The wait page's wait-or-not card offers the nearby car and takes the choice to wait. */
@RunWith(RobolectricTestRunner.class)
public class WaitOrNotTest {

    /**
     * Holds the controller opened by the test, so teardown can take the activity through pause,
     * stop and destroy.
     */
    private static ActivityController<MainActivityImpl> sActivity;

    @After
    public void reset() {
        // The page's presenters leave the shared event publisher with the page.
        sActivity.pause().stop().destroy();
        CarOrderHelper.saveOrder(null);
        Apollo.setToggle("global_wait_rsp_optimization", false);
    }

    @Test
    public void nearbyCarOfferShowsCountdownAndWaitConfirms() throws Exception {
        // Turned on before the page opens; reset turns it back off for later tests.
        Apollo.setToggle("global_wait_rsp_optimization", true);
        CarOrder order = new CarOrder();
        order.oid = "w1";
        order.status = 1;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = (sActivity = RidePages.open(WaitRspTemplateFragment.class)).get();
        // Casts the presenter's view to IRideStatusView to get its root view; the ids below are
        // looked up inside this card only.
        View card = ((IRideStatusView) RidePages.presenter(RidePages.shown(activity), WaitOrNotPresenter.class).getIView()).getView();

        // The event's argument is the order id, matching the saved order's w1.
        BaseEventPublisher.getPublisher().publish("event_wait_nearby_order_match", "w1");
        // Runs the work posted to the main thread, so the card has applied the match before its
        // texts are read.
        ShadowLooper.idleMainLooper();
        assertEquals("A car nearby can take you", ((TextView) card.findViewById(R.id.title_text)).getText().toString());
        TextView button = card.findViewById(R.id.tv_global_unfinished_order_button);
        assertEquals("Wait(30)", button.getText().toString());
        // Moving the main looper's clock on five seconds takes the countdown from 30 to 25, one
        // step per second.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Wait(25)", button.getText().toString());

        // The listener only records event keys. It is removed right after the click so it does not
        // outlive this test on the shared publisher.
        List<String> events = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> l = (key, e) -> events.add(key);
        BaseEventPublisher.getPublisher().subscribe("event_wait_nearby_refresh_data", l);
        button.performClick();
        ShadowLooper.idleMainLooper();
        BaseEventPublisher.getPublisher().unsubscribe("event_wait_nearby_refresh_data", l);
        // A single click gives exactly one refresh event.
        assertEquals(1, events.size());
    }
}
