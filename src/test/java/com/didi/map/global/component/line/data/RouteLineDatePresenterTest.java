/*
 * Runs RouteLineDatePresenter end to end for single and multi-stretch route plans. Each test
 * builds a presenter whose callback stores the result in answer. It then calls start with the trip
 * params and waits for the answer. Finally it decodes the diff-encoded geometry with the
 * presenter's own helpers and compares it with the requested points. destroy is called at the end
 * of each test to release the presenter.
 */
package com.didi.map.global.component.line.data;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.line.LineCompParams;
import com.didi.map.global.component.line.param.MultiLineCompParams;
import com.didi.map.sdk.proto.driver_gl.MultiRoutePlanRes;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RouteLineDatePresenterTest {

    private static final LatLng START = new LatLng(-23.5500, -46.6300);
    private static final LatLng VIA = new LatLng(-23.5450, -46.6300);
    private static final LatLng END = new LatLng(-23.5400, -46.6250);
    /**
     * Set by whichever onFinishToSearch overload fires, and null until the presenter answers; the
     * error text is ignored.
     */
    private Object answer;

    /**
     * Polls at most 200 times with 10 ms sleeps, about two seconds, and runs pending main-looper
     * tasks each round so that a result posted to the main thread gets delivered.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if no answer came within the polling budget.
        assertNotNull(answer);
    }

    private RouteLineDatePresenter presenter(RouteLineDatePresenter.LineDataMethod method) {
        return new RouteLineDatePresenter(RuntimeEnvironment.getApplication(), method, new RouteLineDatePresenter.RouteSearchCallBack() {
            public void onBeginToSearch() { }
            public void onFinishToSearch(RoutePlanRes result, String errorInfo) { answer = result; }
            public void onFinishToSearch(MultiRoutePlanRes result, String errorInfo) { answer = result; }
        });
    }

    @Test
    public void plannedLineRunsFromStartToEnd() throws Exception {
        RouteLineDatePresenter p = presenter(RouteLineDatePresenter.LineDataMethod.ROUTE_PLAN);
        p.start(new LineCompParams.Builder().start(START).end(END).build());
        await();
        // The route geometry comes diff-encoded, and the presenter decodes the first entry into
        // LatLngs; a tolerance of 1e-5 degrees covers rounding in that encoding.
        List<LatLng> line = p.getLatLngListFromDiffGeoPoints(((RoutePlanRes) answer).routeGeos.get(0));
        assertEquals(START.latitude, line.get(0).latitude, 1e-5);
        assertEquals(END.longitude, line.get(line.size() - 1).longitude, 1e-5);
        // A single traffic piece is expected for this short route.
        assertEquals(1, p.getTrafficData((RoutePlanRes) answer).size());
        p.destroy();
    }

    @Test
    public void multiPlanGivesOneRouteForEachStretch() throws Exception {
        RouteLineDatePresenter p = presenter(RouteLineDatePresenter.LineDataMethod.ROUTE_MULTI_PLAN);
        MultiLineCompParams params = new MultiLineCompParams();
        params.start = START;
        params.wayPoints = Collections.singletonList(VIA);
        params.end = END;
        // With one way point the trip splits into two stretches, START to VIA and VIA to END, so
        // the second route must begin at VIA.
        p.start(params);
        await();
        List<RoutePlanRes> routes = ((MultiRoutePlanRes) answer).routes;
        assertEquals(2, routes.size());
        assertEquals(VIA.latitude, p.getLatLngListFromDiffGeoPoints(routes.get(1).routeGeos.get(0)).get(0).latitude, 1e-5);
        p.destroy();
    }
}
