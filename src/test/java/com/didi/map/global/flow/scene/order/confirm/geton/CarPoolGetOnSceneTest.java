/*
 * Checks CarPoolGetOnScene on the real home map: after enter, showing the departure pin centres
 * the camera on the start and adds a circle. A reset click moves the camera to the new point, and
 * leave removes the circle. The map flow view is taken from the home activity's map fragment, so
 * the scene draws on the same map the launcher shows.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

import com.didi.common.map.Map;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarPoolGetOnSceneTest {

    private static final LatLng START = new LatLng(-23.5500, -46.6300);
    private static final LatLng MOVED = new LatLng(-23.5450, -46.6250);

    @Test
    public void carpoolPickupScenePutsThePinOnTheStartWithItsCircleAndFollowsReset() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Running the main looper lets the fragment finish building its map flow view before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        MapFlowView flow = ((MapFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment)).getmMapFlowView();
        Map map = flow.getMapView().getMap();

        CarPoolGetOnParam param = new CarPoolGetOnParam();
        param.start = START;
        param.zoomLevel = 18f;
        // The circle settings are what make the scene add a Circle element to the map.
        param.circleParam = new CarPoolGetOnParam.CircleParam(300, 0x3300FF00, 0xFF00FF00, 2);
        param.pin = new IDeparturePinInfo() {
            public boolean getPinVisible() { return true; }
            public boolean getRecommendVisible() { return true; }
            // The fence is turned off, so any circle found below must come from circleParam.
            public boolean getFenceVisible() { return false; }
            public long getDepartureTime() { return 0; }
        };
        CarPoolGetOnScene scene = new CarPoolGetOnScene(param, new MapViewHolder(flow.getMapView()));
        // enter must run before the pin calls; no extra data is passed.
        scene.enter(null);
        scene.showDeparturePin(START);
        assertEquals(START, map.getCameraPosition().target);
        // Only the element type is checked, not the circle's size or colour.
        assertTrue(map.getAllElements().stream().anyMatch(e -> e instanceof Circle));

        scene.resetClick(MOVED);
        assertEquals(MOVED, map.getCameraPosition().target);

        scene.leave();
        // After leave no Circle may remain among the map's elements.
        assertTrue(map.getAllElements().stream().noneMatch(e -> e instanceof Circle));
    }
}
