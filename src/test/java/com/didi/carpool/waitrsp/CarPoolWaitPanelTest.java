/*
 * Builds the ride business's operation_panel component for a saved carpool order and checks that
 * its presenter is the carpool waiting one. It then drives that presenter's dialog actions while a
 * listener on the shared publisher records cancel-order requests. The "ride" components are
 * registered before ComponentLoader.newComponent is asked for one. The listener is removed in
 * finally so it stays off the publisher for later tests, and the saved order is cleared after each
 * test.
 */
package com.didi.carpool.waitrsp;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.didi.app.delegate.CompRegisterDelegate;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentLoader;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarPoolWaitPanelTest {

    @After
    public void clearOrder() {
        CarOrderHelper.saveOrder(null);
    }

    /** A carpool order waiting for a driver gets the carpool panel; its dialog's cancel asks to cancel the order, "wait" does not. */
    @Test
    public void carpoolWaitingPanelCancelsFromItsDialog() {
        CarOrder order = new CarOrder();
        order.oid = "c1";
        order.comboType = CarOrderHelper.COMBO_TYPE_CARPOOL;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Params come from the home's ride business; their type is then set to the same name the
        // loader is asked for.
        ComponentParams params = ComponentParams.from((BusinessContext) home.getBusinessContext("ride"), 1005, new Bundle());
        params.type = "operation_panel";
        CompRegisterDelegate.registerByProduct("ride");
        IComponent component = ComponentLoader.newComponent("ride", "operation_panel");
        component.init(params, new FrameLayout(home));
        assertTrue(component.getPresenter() instanceof CarPoolWaitRespOperationPanelPresenter);

        List<String> events = new ArrayList<>();
        // Records only each event's key; the event body is ignored.
        BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> listener = (key, e) -> events.add(key);
        BaseEventPublisher.getPublisher().subscribe("event_request_action_cancel_order", listener);
        try {
            CarPoolWaitRespOperationPanelPresenter presenter = (CarPoolWaitRespOperationPanelPresenter) component.getPresenter();
            // Action 2 must publish nothing, and action 1 exactly one cancel request, so the list
            // ends with a single key.
            presenter.doOperationByDialogAction(2);
            assertEquals(0, events.size());
            presenter.doOperationByDialogAction(1);
            assertEquals(List.of("event_request_action_cancel_order"), events);
        } finally {
            // Runs even when an assertion fails, so the listener never catches events from later
            // tests.
            BaseEventPublisher.getPublisher().unsubscribe("event_request_action_cancel_order", listener);
        }
    }
}
