/*
 * Checks that AnimationPart moves a CarMarker along a straight five-point route running due east
 * at 200 m spacing. A target one point ahead is animated there over time and leaves the car
 * heading 90 degrees with 600 m left. A target 600 m further on, past the 500 m catch distance,
 * places the car there at once. Line updates and erasures reach the listener, which snapshots
 * every line it gets.
 */
package com.didi.map.sdk.nav.car;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnimationPartTest {

    @Test
    public void carDrivesANearPositionAlongTheRouteAndJumpsToAFarOne() {
        Map map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        List<LatLng> route = new ArrayList<>();
        route.add(new LatLng(-23.55, -46.63));
        // A heading of 90 degrees is due east, so the points sit 0, 200, 400, 600 and 800 m from
        // the first.
        for (int i = 1; i < 5; i++) {
            route.add(DDSphericalUtil.computeOffset(route.get(0), 200 * i, 90));
        }
        CarMarker car = new CarMarker(map, null, 100);
        car.setPosition(route.get(0));
        AnimationPart part = new AnimationPart(map, car);
        List<List<LatLng>> erased = new ArrayList<>();
        part.setOnCarAnimationListener(new onCarAnimationListener() {
            public void onUpdateAllLine(List<LatLng> firstLine, List<LatLng> secondLine) {
                // Copies each line so later changes to the passed list cannot alter what was
                // recorded.
                erased.add(new ArrayList<>(secondLine));
            }

            public void onErase(List<LatLng> remainingLine) {
                erased.add(new ArrayList<>(remainingLine));
            }

            public void onErase(int segmentIndex, int shapeOffset, LatLng carLoc) {
            }
        });
        part.setRoutePoints(route);
        // The first node puts the car at route index 0.
        part.start(new AnimateNode(route.get(0), 0, 0, true));

        // 200 m on: driven, not jumped, and heading east.
        part.start(new AnimateNode(route.get(1), 1, 0, true));
        // Right after start the car is still more than 1 m from the target, so it is animated, not
        // placed.
        assertTrue(DDSphericalUtil.computeDistanceBetween(car.getPosition(), route.get(1)) > 1);
        // Advancing the clock 5 s lets the animation finish.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, DDSphericalUtil.computeDistanceBetween(car.getPosition(), route.get(1)), 0.5);
        assertEquals(90, car.getRotation(), 1);
        // From route[1] at 200 m to the end at 800 m leaves 600 m.
        assertEquals(600, part.distanceLeft(), 1);
        // Driving part of the route must have reported at least one line update or erasure.
        assertFalse(erased.isEmpty());

        // 600 m further (over the 500 m catch distance): the car is put there at once.
        part.start(new AnimateNode(route.get(4), 4, 0, true));
        assertEquals(0, DDSphericalUtil.computeDistanceBetween(car.getPosition(), route.get(4)), 0.5);
        // Ends the animation work tied to this car.
        part.destroy();
    }
}
