/*
 * Checks the two shared-trip scenes on the real home map. The waiting scene shows the pickup and
 * the driver's car about 1200 m away on a route, and moves its marker when the pickup changes. The
 * in-trip scene shows the drop-off but not the pickup, starts the car at the pickup and follows a
 * changed destination. setUp fetches the home map and swaps in a test token, and tearDown restores
 * it. awaitCar finds the car by its distance from the pickup.
 */
package com.didi.map.global.flow.scene.order.serving.scene.sctx;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.flow.scene.order.serving.param.ServingParam;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.quavaro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrivingSctxScenesTest {
    private static final LatLng PICKUP = new LatLng(-23.5500, -46.6300);
    private static final LatLng DROPOFF = new LatLng(-23.5900, -46.6800);

    /**
     * The home map and its holder are built fresh for each test, since setUp runs before each one.
     */
    private Map map;
    private MapViewHolder holder;
    /**
     * The environment token that was in place before the test, put back in tearDown.
     */
    private String token;

    @Before
    public void setUp() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        MapFlowView flow = ((MapFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment)).getmMapFlowView();
        map = flow.getMapView().getMap();
        holder = new MapViewHolder(flow.getMapView());
        token = PaxEnvironment.getInstance().getToken();
        PaxEnvironment.getInstance().setToken("t");
    }

    @After
    public void tearDown() {
        PaxEnvironment.getInstance().setToken(token);
    }

    /**
     * Builds the serving params for an order with the given id, a pickup at PICKUP and a drop-off
     * at DROPOFF.
     */
    private ServingParam order(String id) {
        ServingParam param = new ServingParam();
        param.orderParams = new OrderParams(id, 7L, "5511999990000");
        param.startEndMarkerModel = new StartEndMarkerModel();
        param.startEndMarkerModel.start = PICKUP;
        param.startEndMarkerModel.end = DROPOFF;
        return param;
    }

    /** The driver's car as the share-trip display draws it from the route server's answer. */
    private Marker awaitCar(double minMetres, double maxMetres) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about three seconds, for the first marker whose distance
        // from the pickup is strictly between the two bounds; it returns null if none appears in
        // time.
        Marker car = null;
        for (int i = 0; i < 300 && car == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            car = map.getMarkers().stream().filter(m -> m.getPosition() != null
                    && DDSphericalUtil.computeDistanceBetween(m.getPosition(), PICKUP) > minMetres
                    && DDSphericalUtil.computeDistanceBetween(m.getPosition(), PICKUP) < maxMetres).findFirst().orElse(null);
        }
        return car;
    }

    @Test
    public void waitingSceneShowsThePickupAndTheDriverComingOnItsRoute() throws Exception {
        WaitingForDrivingSctxScene scene = new WaitingForDrivingSctxScene(order("order-1014"), holder);
        scene.enter(null);
        assertTrue(map.getMarkers().stream().anyMatch(m -> PICKUP.equals(m.getPosition())));

        // The car is looked for between 1000 m and 1500 m from the pickup, and then pinned to 1200
        // m give or take 20 m.
        Marker car = awaitCar(1000, 1500);
        assertNotNull(car);
        assertEquals(1200, DDSphericalUtil.computeDistanceBetween(car.getPosition(), PICKUP), 20);
        assertFalse(map.getElementGroup("tag_route_plan").isEmpty());

        LatLng moved = new LatLng(-23.5510, -46.6310);
        // Moving the pickup must replace the old pickup marker, not add a second one.
        scene.updatePickupPoint(moved);
        assertTrue(map.getMarkers().stream().anyMatch(m -> moved.equals(m.getPosition())));
        assertFalse(map.getMarkers().stream().anyMatch(m -> PICKUP.equals(m.getPosition())));

        scene.leave();
        // Advances the main looper by 31 seconds so tasks delayed after leave run before the map
        // is checked.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertFalse(map.getMarkers().contains(car));
        // The moved pickup marker must be removed by leave as well.
        assertFalse(map.getMarkers().stream().anyMatch(m -> moved.equals(m.getPosition())));
    }

    @Test
    public void inTripSceneShowsTheDropOffAndTheCarButNotThePickup() throws Exception {
        InServiceSctxScene scene = new InServiceSctxScene(order("order-1015"), holder);
        scene.enter(null);
        assertTrue(map.getMarkers().stream().anyMatch(m -> DROPOFF.equals(m.getPosition())));
        assertFalse(map.getMarkers().stream().anyMatch(m -> PICKUP.equals(m.getPosition())));
        // The in-trip scene hides the user's location.
        assertFalse(holder.isLocationVisible());

        // On the trip the driver starts at the pick-up point, heading for the drop-off.
        Marker car = awaitCar(-1, 50);
        assertNotNull(car);
        assertFalse(map.getElementGroup("tag_route_plan").isEmpty());

        LatLng newEnd = new LatLng(-23.6000, -46.7000);
        // The new destination's marker must appear on the map.
        scene.modifyDestination(newEnd);
        assertTrue(map.getMarkers().stream().anyMatch(m -> newEnd.equals(m.getPosition())));
        scene.leave();
        // Runs the tasks delayed after leave, so nothing from this scene is still pending when the
        // next test starts.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
    }
}
