/*
 * Drives the booking result panel presenter directly, with a view built in the test that keeps the
 * last item list passed to showItems. onAdd must fill the panel with Cancel. A published
 * booking_fail event must replace that with Give up and Request again, and clicking Request again
 * must publish action_restart_order. The test ends with onRemove to match the earlier onAdd, and
 * @After clears the order saved in CarOrderHelper.
 */
package com.didi.component.operationpanel.impl.presenter;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.operationpanel.AbsOperationPanelPresenter;
import com.didi.component.operationpanel.IOperationPanelView;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.didi.component.operationpanel.Operations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Booking result panel: Cancel for a booked order; Give up and Request again once the booking fails. */
@RunWith(RobolectricTestRunner.class)
public class BookingResultOperationPanelTest {

    @After
    public void clearOrder() {
        CarOrderHelper.saveOrder(null);
    }

    @Test
    public void failedBookingSwapsCancelForGiveUpAndRestart() {
        final ArrayList<OperationPanelItemModel> shown = new ArrayList<>();
        GlobalBookingResultOperationPanelPresenter presenter =
                new GlobalBookingResultOperationPanelPresenter(ComponentParams.from(null, 1025, new Bundle()));
        presenter.setIView(new IOperationPanelView() {
            public void showItems(ArrayList<OperationPanelItemModel> items) {
                // Clearing first means shown holds only the latest list; otherwise the second
                // check would still see Cancel ahead of the new items.
                shown.clear();
                shown.addAll(items);
            }
            public void onRemove() {
            }
            public void setPresenter(AbsOperationPanelPresenter p) {
            }
            public android.view.View getView() {
                return null;
            }
        });
        presenter.onAdd(null);
        assertEquals(Arrays.asList(Operations.CANCEL), shown);

        BaseEventPublisher.getPublisher().publish("booking_fail");
        // Asserted right after publish with no looper idle, so the panel must be redrawn within
        // the publish call.
        assertEquals(Arrays.asList(Operations.GIVE_UP_ORDER, Operations.RESTART_ORDER), shown);

        // A one-element array lets the anonymous listener store the key it received.
        final String[] published = new String[1];
        BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> restart = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            public void onEvent(String key, BaseEventPublisher.NullEvent e) {
                published[0] = key;
            }
        };
        BaseEventPublisher.getPublisher().subscribe("action_restart_order", restart);
        presenter.onOperationPanelItemClicked(Operations.RESTART_ORDER);
        // Unsubscribed right after the click, so this listener does not stay on the shared
        // publisher for later tests.
        BaseEventPublisher.getPublisher().unsubscribe("action_restart_order", restart);
        assertEquals("action_restart_order", published[0]);
        presenter.onRemove();
    }
}
