/*
 * Walks the driver side of a carpool trip, pickup then wait then sendoff, on the home screen's
 * map. The same VamosDriverSctxParam is reused for each switch, and its etaEdaCallback appends
 * every report to one list. Between scenes the test presses the nav button and checks that the
 * pickup point is handed to VamosNavSelectActivity through the static VamosNavUtils.sDestination.
 * clear() at the end removes every marker and the current scene.
 */
package com.didi.map.global.flow.scene.vamos.sctx.driver;

import android.content.Intent;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.component.sctx.DriverSctxParam;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxOrderInfo;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxParam;
import com.didi.map.global.flow.toolkit.nav.VamosNavSelectActivity;
import com.didi.map.global.flow.utils.VamosNavUtils;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VamosDriverScenesTest {

    /**
     * Each point is 0.01 degrees north and east of the one before, so DRIVER to PICKUP is about
     * 1508 m and PICKUP to DROPOFF the same.
     */
    private static final LatLng DRIVER = new LatLng(-23.5600, -46.6400);
    private static final LatLng PICKUP = new LatLng(-23.5500, -46.6300);
    private static final LatLng DROPOFF = new LatLng(-23.5400, -46.6200);

    @Test
    public void homeMapDrawsTheDriverTripAndHandsTheRouteToNavigation() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        MapFlowView flow = ((MapFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment)).getmMapFlowView();
        Map map = flow.getMapView().getMap();

        final List<EtaEda> etas = new ArrayList<>();
        VamosDriverSctxParam param = new VamosDriverSctxParam();
        param.etaEdaCallback = etas::add;
        param.orderInfo = new VamosDriverSctxOrderInfo();
        param.orderInfo.driverStartPoint = new DriverSctxParam.Point(DRIVER, "me", 0);
        param.orderInfo.orderStartPoint = new DriverSctxParam.Point(PICKUP, "Av. Paulista", 0);
        param.orderInfo.orderEndPoint = new DriverSctxParam.Point(DROPOFF, "Consolação", 0);

        IVamosDriverSctxController pickup = flow.getPresenter().switch2VamosDriverPickupScene(param);
        assertTrue(pickup instanceof VamosDriverPickupScene);
        // Driver, start and end markers, and one line drawn from the driver to the pickup.
        assertEquals(3, map.getMarkers().size());
        assertEquals(1, map.getLines().size());
        assertEquals(DRIVER, map.getLines().get(0).getPoints().get(0));
        assertEquals(PICKUP, map.getLines().get(0).getPoints().get(1));
        assertEquals(1, etas.size());
        // The first report's eda is the roughly 1508 m from driver to pickup.
        assertTrue(etas.get(0).eda > 1400 && etas.get(0).eda < 1600);
        // eta is eda divided by 500 and rounded up, e.g. 1508 / 500 = 3.02, giving 4.
        assertEquals((int) Math.ceil(etas.get(0).eda / 500.0), etas.get(0).eta);

        pickup.onNavButtonClick();
        // The nav chooser is started from the application context, so the application's shadow
        // records the intent.
        Intent nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VamosNavSelectActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(PICKUP, VamosNavUtils.sDestination);

        // The wait scene keeps three markers, drops the line and reports an eda of 0 as the second
        // report.
        IVamosDriverSctxController waiting = flow.getPresenter().switch2VamosDriverWaitScene(param);
        assertTrue(waiting instanceof VamosDriverWaitScene);
        assertEquals(3, map.getMarkers().size());
        assertEquals(0, map.getLines().size());
        assertEquals(0, etas.get(1).eda);

        // The sendoff line runs from pickup to dropoff, and doBestView with 40 px padding fits the
        // dropoff into view.
        flow.getPresenter().switch2VamosDriverSendoffScene(param).doBestView(new Padding(40, 40, 40, 40));
        assertEquals(PICKUP, map.getLines().get(0).getPoints().get(0));
        assertEquals(DROPOFF, map.getLines().get(0).getPoints().get(1));
        assertTrue(map.getProjection().getVisibleBounds().contains(DROPOFF));

        flow.getPresenter().clear();
        assertTrue(map.getMarkers().isEmpty());
        // After clear() no scene is current.
        assertNull(flow.getPresenter().getCurrentScene());
    }
}
