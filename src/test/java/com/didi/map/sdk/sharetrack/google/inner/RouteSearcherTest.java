/*
 * Runs one route search from a fixed point to a point 3000 m away and checks what the callback
 * hands back: no error, a route about 3000 m long, a six-minute ETA, and a last point at the
 * destination.
 */
package com.didi.map.sdk.sharetrack.google.inner;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.sdk.sharetrack.callback.ISearchRouteCallback;
import com.didi.map.sdk.sharetrack.entity.NaviRoute;
import com.didi.map.sdk.sharetrack.entity.RouteSearchOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RouteSearcherTest {

    @Test
    public void searchAnswersTheRoutePlanServersRoute() throws Exception {
        LatLng from = new LatLng(-23.55, -46.63);
        // Puts the destination 3000 m from the start on a 45-degree bearing, so the expected route
        // length is known in advance.
        LatLng to = DDSphericalUtil.computeOffset(from, 3000, 45);
        List<Object> answer = new ArrayList<>();
        RouteSearcher searcher = new RouteSearcher(RuntimeEnvironment.getApplication());
        searcher.calculateRoute(new RouteSearchOptions(from, to), new ISearchRouteCallback() {
            public void onBeginToSearch() {
            }

            public void onFinishToSearch(ArrayList<NaviRoute> routeList, String errMsg) {
                answer.add(routeList);
                answer.add(errMsg);
            }
        });
        // Polls up to 300 times at 10 ms each, about 3 s, and stops once the callback has filled
        // the list; idling the main looper each round runs any callback posted to it.
        for (int i = 0; i < 300 && answer.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        NaviRoute route = ((List<NaviRoute>) answer.get(0)).get(0);
        assertNull(answer.get(1));
        assertEquals(3000, route.distanceMeters, 5);
        assertEquals(6 * 60, route.etaSeconds);
        // The route's last point must lie within 2 m of the computed destination.
        assertEquals(0, DDSphericalUtil.computeDistanceBetween(route.points.get(route.points.size() - 1), to), 2);
    }
}
