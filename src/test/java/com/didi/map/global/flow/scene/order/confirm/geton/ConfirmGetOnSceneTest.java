/*
 * Checks ConfirmGetOnScene on the real home map. The first test enters the scene and sees the
 * pickup marker. It then waits for the shared-trip display to draw the driver's car about 1200 m
 * away with its route group, and checks that leave clears both. The second test gives the scene a
 * POI listener and moves the pin onto a known place, which must report that place's name. Both
 * tests build the scene through param, which fills the pickup pin, order and start marker
 * settings.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.global.model.DepartureAddress;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.flow.scene.order.serving.param.ServingParam;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfirmGetOnSceneTest {

    private static final LatLng PICKUP = new LatLng(-23.5500, -46.6300);

    @Test
    public void pickupSceneShowsTheStartAndTheDriverComingOnItsRoute() throws Exception {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        MapFlowView flow = ((MapFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment)).getmMapFlowView();
        Map map = flow.getMapView().getMap();
        // The shared environment token is saved and replaced, since the route requests use it, and
        // it is put back before the final checks.
        String token = PaxEnvironment.getInstance().getToken();
        PaxEnvironment.getInstance().setToken("t");

        ConfirmGetOnScene scene = new ConfirmGetOnScene(param(PICKUP), new MapViewHolder(flow.getMapView()));
        scene.enter(null);
        // The pickup marker is drawn as soon as enter returns, with no waiting.
        assertTrue(map.getMarkers().stream().anyMatch(m -> PICKUP.equals(m.getPosition())));

        // Polls up to about three seconds for the first marker more than 1000 m from the pickup,
        // which is taken to be the car; car stays null if none appears.
        Marker car = null;
        for (int i = 0; i < 300 && car == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            car = map.getMarkers().stream().filter(m -> m.getPosition() != null
                    && DDSphericalUtil.computeDistanceBetween(m.getPosition(), PICKUP) > 1000).findFirst().orElse(null);
        }
        // The car must sit 1200 m from the pickup, give or take 20 m.
        assertEquals(1200, DDSphericalUtil.computeDistanceBetween(car.getPosition(), PICKUP), 20);
        // The route group exists once the route server has answered.
        assertFalse(map.getElementGroup("tag_route_plan").isEmpty());

        scene.leave();
        // Advances the main looper by 31 seconds so tasks delayed after leave also run before the
        // map is checked.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        // Restored here, before the asserts, so a failing check below still leaves the token as it
        // was.
        PaxEnvironment.getInstance().setToken(token);
        // The route group may be removed entirely or left empty, and either counts as cleared.
        assertTrue(map.getElementGroup("tag_route_plan") == null || map.getElementGroup("tag_route_plan").isEmpty());
        // The car marker found earlier must be gone from the map.
        assertFalse(map.getMarkers().contains(car));
    }

    /** The pin moved onto a place that the POI server knows gives the scene's listener that place's name. */
    @Test
    public void pinMovedOntoAKnownPlaceGivesItsName() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        MapFlowView flow = ((MapFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment)).getmMapFlowView();
        LatLng zocalo = new LatLng(19.4326, -99.1332);
        List<DepartureAddress> named = new ArrayList<>();
        // The same params helper is used, with a POI listener added so the reported address can be
        // caught.
        ConfirmGetOnParam param = param(zocalo);
        param.poiChange = new IPinPoiChangedListener() {
            // Only successful POI changes are recorded, and the last one is checked below.
            public void onPinPoiChanged(DepartureAddress address) { named.add(address); }
            public void onPinFetchPoiFailed(DepartureAddress address) { }
            public void onPinCityChanged(DepartureAddress address) { }
            public void onStartDragging() { }
            public void onPinLoading(LatLng latLng) { }
        };
        ConfirmGetOnScene scene = new ConfirmGetOnScene(param, new MapViewHolder(flow.getMapView()));
        scene.enter(null);
        scene.showDeparturePin(zocalo);
        // One looper pass delivers the POI answer to the listener.
        ShadowLooper.idleMainLooper();
        // The last reported address is checked, since the listener may be called more than once
        // during the move.
        assertEquals("Zócalo", named.get(named.size() - 1).getAddress().displayName);
        scene.leave();
    }

    /**
     * Builds the pickup params shared by both tests: the pin is shown without the recommend or
     * fence layers, and an order and a start marker at the same point are given so the serving
     * part has a trip to follow.
     */
    private static ConfirmGetOnParam param(LatLng start) {
        ConfirmGetOnParam param = new ConfirmGetOnParam();
        param.start = start;
        param.zoomLevel = 18f;
        param.pin = new IDeparturePinInfo() {
            public boolean getPinVisible() { return true; }
            public boolean getRecommendVisible() { return false; }
            public boolean getFenceVisible() { return false; }
            public long getDepartureTime() { return 0; }
        };
        param.servingParam = new ServingParam();
        param.servingParam.orderParams = new OrderParams("order-1006", 7L, "5511999990000");
        param.servingParam.startEndMarkerModel = new StartEndMarkerModel();
        param.servingParam.startEndMarkerModel.start = start;
        return param;
    }
}
