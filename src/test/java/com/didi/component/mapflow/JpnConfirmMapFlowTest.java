/*
 * Builds the Japan confirm-page map presenter through the component loader and checks three
 * things. First, each fixed-price route of the estimate adds a line to the map. Second, the
 * confirm-address event switches the map to the get-on scene with a four-corner quota fence around
 * the pick-up. Third, moving the camera publishes the pin's new position to the form. FormStore
 * supplies the start, the end, the estimate model and the estimate item before the component
 * starts, and it is cleared after the test.
 */
package com.didi.component.mapflow;

import android.os.Bundle;
import android.widget.FrameLayout;


import com.didi.app.delegate.CompRegisterDelegate;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Polygon;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentLoader;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IGroupView;
import com.didi.component.core.PresenterGroup;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.mapflow.presenter.jpn.JpnConfirmMapFlowDelegatePresenter;
import com.didi.map.global.flow.scene.order.confirm.geton.ConfirmGetOnScene;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.model.response.FixedPriceRouteData;
import com.didi.travel.psnger.model.response.PricingItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Japan's confirm page map: the fixed-price routes of the estimate, then the quota fence around the pick-up, and the
 * dragged pin's place handed to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class JpnConfirmMapFlowTest {

    @After
    public void tearDown() {
        FormStore.getInstance().clear();
    }

    /**
     * Builds one fixed-price route from a tag and its points, in the given order.
     */
    private static FixedPriceRouteData.FixedPriceRouteInfo route(int tag, LatLng... points) {
        FixedPriceRouteData.FixedPriceRouteInfo info = new FixedPriceRouteData.FixedPriceRouteInfo();
        info.tag = tag;
        info.points = Arrays.asList(points);
        return info;
    }

    @Test
    public void confirmMapDrawsTheFixedPriceRoutesAndOnThePickUpTheQuotaFence() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        shadowOf(getMainLooper()).idle();
        BusinessContext ride = MapFlowComponentTest.rideWithHomeMap(home);
        FormStore form = FormStore.getInstance();
        Address start = new Address();
        start.latitude = 35.6812;
        start.longitude = 139.7671;
        start.displayName = "Tokyo Station";
        Address end = new Address();
        end.latitude = 35.6586;
        end.longitude = 139.7454;
        form.setStartAddress(start);
        form.setEndAddress(end);
        // The quota flag on the current estimate item is set before the component starts; the
        // fence group checked below depends on it.
        form.setQuotaInCurEstimateItem(true);
        EstimateModel model = new EstimateModel();
        model.fixedPriceRoutedata = new FixedPriceRouteData();
        model.fixedPriceRoutedata.routeMap = new LinkedHashMap<>();
        model.fixedPriceRoutedata.routeMap.put(1, route(1, new LatLng(35.6812, 139.7671), new LatLng(35.6586, 139.7454)));
        // Two route entries are stored under keys 1 and 2, so the estimate result below should add
        // exactly two lines.
        model.fixedPriceRoutedata.routeMap.put(2, route(2, new LatLng(35.6812, 139.7671), new LatLng(35.67, 139.76), new LatLng(35.6586, 139.7454)));
        form.setEstimateModel(model);
        EstimateItem item = new EstimateItem();
        // The estimate item carries pricing type 2 and a one-entry pricing list; both values are
        // taken as given.
        item.pricingType = 2;
        item.pricingList = Collections.singletonList(new PricingItem());
        form.setEstimateItem(item);

        // Page ID 1030, the psid and the type together select the presenter that ComponentLoader
        // builds.
        ComponentParams params = ComponentParams.from(ride, 1030, null);
        params.psid = "japan_common";
        params.type = "map_flow";
        // Ride components are registered before newComponent so that "map_flow" resolves to a
        // component.
        CompRegisterDelegate.registerByProduct("ride");
        IComponent component = ComponentLoader.newComponent("ride", "map_flow");
        component.init(params, new FrameLayout(home));
        assertTrue(component.getPresenter() instanceof JpnConfirmMapFlowDelegatePresenter);
        PresenterGroup<IGroupView> page = new PresenterGroup<IGroupView>(home, new Bundle()) {
        };
        page.dispatchPageCreate();
        page.addChild(component.getPresenter());
        Map map = ride.getMapFlowView().getMapView().getMap();
        try {
            shadowOf(getMainLooper()).idle(); // the quota fence of the start comes back
            // The line count before the estimate result is the baseline, because the scene may
            // already draw its own route.
            int lines = map.getLines().size(); // the scene's own route
            // Publishing the estimate result adds one line per fixed-price route: the baseline
            // plus 2.
            BaseEventPublisher.getPublisher().publish("estimate_result", true);
            assertEquals(lines + 2, map.getLines().size());

            BaseEventPublisher.getPublisher().publish("event_show_confirm_address");
            assertTrue(ride.getMapFlowView().getPresenter().getCurrentScene() instanceof ConfirmGetOnScene);
            List<IMapElement> fence = map.getElementGroup("jpn_geo_fence");
            assertEquals(1, fence.size());
            List<LatLng> corners = ((Polygon) fence.get(0)).getOptions().getPoints();
            assertEquals(4, corners.size());
            // The first corner lies 0.0045 south of the start: 35.6812 - 0.0045 = 35.6767, checked
            // to within 1e-9.
            assertEquals(35.6812 - 0.0045, corners.get(0).latitude, 1e-9);

            // Dragging the map loads the pin's new place, and the form hears where it is.
            final List<LatLng> loading = new java.util.ArrayList<>();
            BaseEventPublisher.OnEventListener<LatLng> onLoading = (key, latLng) -> loading.add(latLng);
            BaseEventPublisher.getPublisher().subscribe("event_to_form_departure_loading", onLoading);
            map.moveCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLng(new LatLng(35.6820, 139.7680)));
            // Idling delivers the camera-move handling, and the listener is removed straight after
            // it.
            shadowOf(getMainLooper()).idle();
            BaseEventPublisher.getPublisher().unsubscribe("event_to_form_departure_loading", onLoading);
            // The first loading event must carry exactly the camera target, 35.6820, 139.7680.
            assertEquals(new LatLng(35.6820, 139.7680), loading.get(0));
        } finally {
            page.dispatchPageDestroy();
        }
    }
}
