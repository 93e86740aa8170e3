/*
 * Starts PassengerSctxServiceNew on a plain MapView's map for trip state 3 and waits for it to
 * draw the driver's car. It checks that the driver is about 1200 m from the pickup and that the
 * route has points, then calls leave() and checks the car marker is gone.
 */
package com.didi.map.global.sctx;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.sctx.model.SctxTripParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PassengerSctxServiceNewTest {

    @Test
    public void serviceDrawsTheDriversCarFromTheRouteServer() throws Exception {
        Map map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        LatLng pickup = new LatLng(-23.55, -46.63);
        // oraRequestInterval is 1000; zIndex is 100.
        SctxTripParam param = new SctxTripParam.Builder().context(RuntimeEnvironment.getApplication()).map(map)
                .orderId("order-new-sctx").bizType(1).tripState(3).pickupPoint(pickup)
                .endPoint(new LatLng(-23.59, -46.68)).token("t").oraRequestInterval(1000).zIndex(100).build();
        PassengerSctxServiceNew service = new PassengerSctxServiceNew(param);
        service.enter();
        // Polls for up to 300 × 10 ms, sleeping so background work can run and draining the looper
        // so its posted results reach the service.
        for (int i = 0; i < 300 && service.getCarMarker() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(service.getCarMarker());
        // The reported driver must be within 30 m of 1200 m from the pickup.
        assertEquals(1200, DDSphericalUtil.computeDistanceBetween(service.getDriverPoint(), pickup), 30);
        assertFalse(service.getRoutePoints().isEmpty());

        service.leave();
        // Advancing the looper clock 5 s runs the work leave() has queued, which removes the car
        // marker.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(service.getCarMarker());
    }
}
