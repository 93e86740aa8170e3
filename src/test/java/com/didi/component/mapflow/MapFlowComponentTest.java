/*
 * Opens ride pages over a started home and checks how the map flow reacts to each page. The open
 * helper starts home, attaches the home's map to the ride business through rideWithHomeMap, and
 * then shows the page; HomeMapFlowTest and JpnConfirmMapFlowTest reuse rideWithHomeMap. The
 * suggestion, booking and waiting pages are each checked for their scene, markers, fence or
 * overlay. Orders go in through CarOrderHelper before a page opens and are cleared after each
 * test, and the wait-optimization toggle is set per test.
 */
package com.didi.component.mapflow;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.component.mapflow.infowindow.widget.ETAWaitedInfoWindow;
import com.didi.component.mapflow.view.widget.MapOverlayViewGroup;
import com.didi.map.global.flow.scene.order.waiting.WaitingForReplyScene;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmScene;
import com.didi.sdk.address.address.entity.Address;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.apollo.sdk.Apollo;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.scene.order.sug.SugPageScene;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Polygon;
import static org.junit.Assert.assertEquals;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapFlowComponentTest {

    /**
     * The map is attached before the page is shown, so the page's presenters find a map flow view
     * on the ride business.
     */
    private static MainActivityImpl open(Class<? extends Fragment> page) {
        MainActivityImpl activity = RidePages.home().get();
        rideWithHomeMap(activity);
        RidePages.show(activity, page);
        return activity;
    }

    /**
     * The ride business of the started home, holding the home's map: the home screen hands its map
     * to a business when it loads it, and these pages are opened directly.
     */
    static BusinessContext rideWithHomeMap(MainActivityImpl activity) {
        // Every MapFragment in the activity is checked, and the last one found wins; with none,
        // the ride keeps whatever map flow view it already had.
        BusinessContext ride = RidePages.ride(activity);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) {
                ride.setMapFlowView(((MapFragment) f).getmMapFlowView());
            }
        }
        return ride;
    }

    @After
    public void clear() {
        // The saved order is static, so it is cleared for the tests that run after this one.
        CarOrderHelper.saveOrder(null);
    }

    /** The ride's suggestion page inflates map_flow: the map switches to the suggestion scene and the address page opens in the page's container. */
    @Test
    public void sugPageSwitchesTheMapToTheSuggestionSceneAndOpensTheAddressPage() {
        MainActivityImpl activity = open(SugPageTemplateFragment.class);
        MapFlowView flow = RidePages.ride(activity).getMapFlowView();
        assertTrue(flow.getPresenter().getCurrentScene() instanceof SugPageScene);
        View container = activity.findViewById(R.id.rl_global_common_sug_container);
        assertNotNull(container.findViewById(R.id.sug_input));
    }

    /** The booking result page shows the order's route: the confirm scene with its pick-up and drop-off markers. */
    @Test
    public void bookingPageShowsTheOrdersStartAndEndOnTheConfirmScene() {
        CarOrder order = new CarOrder();
        order.oid = "b1";
        order.startAddress = address(-23.5616, -46.6560, "MASP");
        order.endAddress = address(-23.5874, -46.6576, "Ibirapuera");
        // The booking page reads this saved order for its route, so it is saved before the page
        // opens.
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = open(BookingTemplateFragment.class);
        MapFlowView flow = RidePages.ride(activity).getMapFlowView();
        assertTrue(flow.getPresenter().getCurrentScene() instanceof OrderConfirmScene);
        // Marker positions are compared through LatLng equality, so the coordinates must match
        // exactly.
        List<LatLng> at = new ArrayList<>();
        for (Marker m : flow.getMapView().getMap().getMarkers()) {
            at.add(m.getPosition());
        }
        assertTrue(at.contains(new LatLng(-23.5616, -46.6560)));
        assertTrue(at.contains(new LatLng(-23.5874, -46.6576)));
    }

    /** A pick-up inside the airport's station fence: the confirm scene outlines the fence the POI server gives. */
    @Test
    public void bookingFromTheAirportOutlinesItsStationFence() {
        CarOrder order = new CarOrder();
        order.oid = "b2";
        order.startAddress = address(-23.6273, -46.6566, "Congonhas");
        order.endAddress = address(-23.5874, -46.6576, "Ibirapuera");
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = open(BookingTemplateFragment.class);
        // Idling lets the POI server's fence answer arrive before the map is searched.
        ShadowLooper.idleMainLooper();
        Map map = RidePages.ride(activity).getMapFlowView().getMapView().getMap();
        Polygon fence = null;
        // The last polygon on the map is the one checked.
        for (IMapElement e : map.getAllElements()) {
            if (e instanceof Polygon) {
                fence = (Polygon) e;
            }
        }
        assertNotNull(fence);
        assertEquals(4, fence.getOptions().getPoints().size());
        assertTrue(fence.isVisible());
    }

    /**
     * The waiting page switches the map to the waiting scene: the order's pick-up pin carries the waiting bubble,
     * which stops loading when the page goes.
     */
    @Test
    public void waitingPageShowsThePickUpPinWithItsWaitingBubble() {
        CarOrder order = new CarOrder();
        order.oid = "w1";
        // The toggle is off before the page opens, which selects the plain waiting page and its
        // bubble on the pick-up pin.
        Apollo.setToggle("global_wait_rsp_optimization", false);
        order.startAddress = address(-23.5616, -46.6560, "MASP");
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = open(WaitRspTemplateFragment.class);
        MapFlowView flow = RidePages.ride(activity).getMapFlowView();
        assertTrue(flow.getPresenter().getCurrentScene() instanceof WaitingForReplyScene);
        Marker pin = null;
        for (Marker m : flow.getMapView().getMap().getMarkers()) {
            // Only the first marker at the pick-up position is kept.
            if (pin == null && m.getPosition().equals(new LatLng(-23.5616, -46.6560))) {
                pin = m;
            }
        }
        assertNotNull(pin);
        assertTrue(pin.isInfoWindowShown());
        assertTrue(pin.getInfoWindow().getView() instanceof ETAWaitedInfoWindow);
        View loading = pin.getInfoWindow().getView().findViewById(R.id.left_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Showing another page must stop the bubble's loading view, because the waiting page goes
        // away.
        RidePages.show(activity, BookingTemplateFragment.class);
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** The optimized waiting page locks the map under its search animation; leaving on a cancel unlocks it. */
    @Test
    public void optimizedWaitingPageLocksTheMapUntilItLeavesOnCancel() {
        CarOrder order = new CarOrder();
        order.oid = "w2";
        order.startAddress = address(-23.5616, -46.6560, "MASP");
        CarOrderHelper.saveOrder(order);
        // With the toggle on, the waiting page adds its overlay; the finally block turns it off
        // again because the toggle is static.
        Apollo.setToggle("global_wait_rsp_optimization", true);
        try {
            MainActivityImpl activity = open(WaitRspTemplateFragment.class);
            MapFlowView flow = RidePages.ride(activity).getMapFlowView();
            assertTrue(flow.getPresenter().getCurrentScene() instanceof WaitingForReplyScene);
            // The overlay is taken to be the last child of the map flow view.
            View overlay = flow.getChildAt(flow.getChildCount() - 1);
            assertTrue(overlay instanceof MapOverlayViewGroup);
            // The overlay must consume a down touch at 10, 10, which locks the map beneath it.
            assertTrue(overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
            com.didi.component.core.event.BaseEventPublisher.getPublisher()
                    .publish("event_before_out_waitrsp_animation_due_cancel");
            ShadowLooper.idleMainLooper();
            // After the cancel event is processed, the overlay has been detached from the map flow
            // view.
            assertEquals(null, overlay.getParent());
        } finally {
            Apollo.setToggle("global_wait_rsp_optimization", false);
        }
    }

    /**
     * Builds a bare address from a latitude, a longitude and a display name, which is all the
     * order helpers above need.
     */
    private static Address address(double lat, double lng, String name) {
        Address a = new Address();
        a.latitude = lat;
        a.longitude = lng;
        a.displayName = name;
        return a;
    }
}
