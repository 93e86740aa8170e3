/*
 * Runs PassengerSctx against a map for one trip. It updates the component with the trip
 * parameters, starts it, and waits until the car marker appears. After leave it waits long enough
 * for the last server answer and any pending scheduled request, then checks that the map holds no
 * markers or lines. update must come before start, because the trip parameters carry the map and
 * context it draws with.
 */
package com.didi.map.global.flow.component.sctx;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.sctx.model.SctxTripParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PassengerSctxTest {

    /** The trip's display draws the car and its route; once it has left, the server's last answer draws nothing. */
    @Test
    public void nothingIsDrawnOnceTheDisplayHasLeft() throws Exception {
        Map map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        PassengerSctx sctx = new PassengerSctx();
        sctx.update(new SctxTripParam.Builder().context(RuntimeEnvironment.getApplication()).map(map).orderId("o1")
                .bizType(1).tripState(3).pickupPoint(new LatLng(19.4326, -99.1332)).endPoint(new LatLng(19.4204, -99.1819))
                .token("t").oraRequestInterval(1000).zIndex(100).build());
        sctx.start();
        // Polls up to 300 times at 10 ms, about three seconds, running main-looper tasks so that
        // drawing posted to the main thread happens.
        for (int i = 0; i < 300 && sctx.getCarMarker() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(sctx.getCarMarker());

        sctx.leave(); // the data service asks the route server once more as it ends
        // Runs the full three seconds, with no early exit, so the late answer has time to arrive
        // and be handled.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Advances the main looper's clock by five seconds, which also runs delayed tasks such as
        // a request due after the 1000 ms interval.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getLines().isEmpty());
    }
}
