/*
 * Tests the boarding-point presenter against Panel, a plain IConfirmBroadingPointView that only
 * records what the presenter sets on it. The presenter is added to an anonymous PresenterGroup
 * after page create, departure events are published on the shared BaseEventPublisher, and the
 * panel's title, subtitle and confirm state are read back. Sending the order is seen through
 * sendListener on event_request_action_send_order, which tearDown removes while also clearing
 * FormStore.
 */
package com.didi.component.confirmbroadingpoint;

import android.os.Bundle;
import android.view.View;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.confirmbroadingpoint.impl.ConfirmBroadingPointPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IGroupView;
import com.didi.component.core.PresenterGroup;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.model.DepartureAddress;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.sdk.poibase.model.poi.FenceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The boarding-point panel of the confirm page: a no-stop point can't be confirmed; another one sends the order. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmBroadingPointTest {

    /** The panel as the passenger sees it. */
    static class Panel implements IConfirmBroadingPointView {
        CharSequence title;
        CharSequence subTitle;
        boolean subTitleVisible;
        /**
         * Starting true means the first assertFalse can only pass if the presenter turned confirm
         * off.
         */
        boolean confirmEnabled = true;

        public void setTitle(CharSequence t) { title = t; }
        public void setSubTitle(CharSequence s) { subTitle = s; }
        public void setSubTitleColor(int color) { }
        public void setSubTitleVisible(boolean v) { subTitleVisible = v; }
        public void setConfirmEnabled(boolean e) { confirmEnabled = e; }
        /**
         * There is no real view here, so anything the presenter does with getView gets null.
         */
        public View getView() { return null; }
        public void setPresenter(AbsConfirmBroadingPointPresenter presenter) { }
    }

    /**
     * Keys of each send-order event received; one confirm is expected to add exactly one entry.
     */
    private final List<String> sent = new ArrayList<>();
    private final BaseEventPublisher.OnEventListener<Object> sendListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object event) {
            sent.add(key);
        }
    };

    @After
    public void tearDown() {
        BaseEventPublisher.getPublisher().unsubscribe("event_request_action_send_order", sendListener);
        FormStore.getInstance().clear();
    }

    /**
     * Builds a departure named name with the given zone status and a no-stop fence holding
     * forbiddenReason; the test uses status 1 for the refused point and 0 for the accepted one.
     */
    private static DepartureAddress point(String name, int zoneStatus, String forbiddenReason) {
        com.didi.map.global.model.Address address = new com.didi.map.global.model.Address();
        address.displayName = name;
        DepartureAddress departure = new DepartureAddress(address, false, false, name);
        departure.zoneStatus = zoneStatus;
        departure.noStopZoneInfo = new FenceInfo();
        departure.noStopZoneInfo.forbiddenReason = forbiddenReason;
        return departure;
    }

    @Test
    public void aNoStopPointIsRefusedAndAnotherPointSendsTheOrder() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ComponentParams params = ComponentParams.from((BusinessContext) home.getBusinessContext("ride"), 1030, null);
        ConfirmBroadingPointPresenter presenter = new ConfirmBroadingPointPresenter(params);
        Panel panel = new Panel();
        presenter.setIView(panel);
        // The anonymous subclass gives a concrete group; page create is dispatched before
        // addChild, so the presenter joins a page that is already created.
        PresenterGroup<IGroupView> page = new PresenterGroup<IGroupView>(home, new Bundle()) { };
        page.dispatchPageCreate();
        page.addChild(presenter);
        // The listener is subscribed only after setup, so only send-order events from the confirm
        // below are counted.
        BaseEventPublisher.getPublisher().subscribe("event_request_action_send_order", sendListener);
        try {
            BaseEventPublisher.getPublisher().publish("event_to_form_departure_load_success", point("Av. Paulista", 1, "No stopping here"));
            assertEquals("Av. Paulista", panel.title);
            assertEquals("No stopping here", panel.subTitle);
            assertFalse(panel.confirmEnabled);

            // A loading event with a new coordinate comes before the second load result, as it
            // would when the pin moves.
            BaseEventPublisher.getPublisher().publish("event_to_form_departure_loading", new com.didi.common.map.model.LatLng(-23.5616, -46.6560));
            DepartureAddress masp = point("MASP", 0, null);
            BaseEventPublisher.getPublisher().publish("event_to_form_departure_load_success", masp);
            assertTrue(panel.confirmEnabled);
            assertEquals("MASP", panel.title);
            presenter.onConfirmClicked();
            assertEquals(1, sent.size());
        } finally {
            // Destroying the page in finally removes the presenter from the publisher even when an
            // assert fails.
            page.dispatchPageDestroy();
        }
    }
}
