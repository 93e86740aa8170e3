/*
 * Drives SctxRoutePlanRequestor end to end under Robolectric. plan() builds a RoutePlanReq
 * protobuf from a fixed start and an optional end, runs the requestor's async task inline, then
 * drains the main looper so the callback has filled the fields before the assertions read them.
 * One test checks a walking route's endpoints, length and eta, and the other checks the failure
 * code when the end point is left out.
 */
package com.didi.map.global.flow.scene.order.serving.web;

import com.didi.common.map.model.LatLng;
import com.didi.foundation.sdk.map.FoundationMapUtil;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.RoutePlanReq;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didi.map.sdk.proto.driver_gl.TravelMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SctxRoutePlanRequestorTest {

    /**
     * Written only by the callback: answer stays null if the request fails, and failure stays 0 if
     * it succeeds.
     */
    private RoutePlanRes answer;
    private int failure;

    private void plan(Float endLat, TravelMode mode) {
        // Running the async task's work on the calling thread means the request is done before
        // idleMainLooper delivers its callback.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        byte[] body = new RoutePlanReq.Builder()
                .startPoint(new DoublePoint.Builder().lat(-23.55f).lng(-46.63f).build())
                .endPoint(endLat == null ? null : new DoublePoint.Builder().lat(endLat).lng(-46.63f).build())
                .travelMode(mode).build().toByteArray();
        new SctxRoutePlanRequestor(new SctxRoutePlanRequestor.IRoutePlanCallback() {
            public void onFailed(int code, String msg, String reqId) { failure = code; }
            public void onRoutePlanResRecv(RoutePlanRes res) { answer = res; }
        }).execute(body);
        // Runs the posted callbacks so answer or failure is set before plan() returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void walkingRouteIsComputedFromTheRequestedPoints() {
        plan(-23.54f, TravelMode.WALKING);
        List<LatLng> line = FoundationMapUtil.convertRoutePlanRes(answer);
        assertEquals(-23.55, line.get(0).latitude, 1e-4);
        assertEquals(-23.54, line.get(line.size() - 1).latitude, 1e-4);
        // The end is 0.01 degrees of latitude north of the start, roughly 1112 m, so the distance
        // must fall between 1000 and 1200.
        assertTrue(answer.distance > 1000 && answer.distance < 1200);
        // eta is the distance divided by 80 and rounded up, e.g. 1112 / 80 = 13.9, giving 14.
        assertEquals((int) Math.ceil(answer.distance / 80.0), (int) answer.eta);
    }

    @Test
    public void requestWithoutEndPointFails() {
        plan(null, TravelMode.DRIVING);
        // A request with no end point must be reported through onFailed with code 1.
        assertEquals(1, failure);
    }
}
