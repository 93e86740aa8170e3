/*
 * Runs the same SctxDataService pipeline as the route server test, but with Config.DataSource set
 * to 0 and the driver, pickup and recommended pickup placed in the MockParam singleton. The first
 * OraResult must put the driver at the mock position and end its route at the pickup. Config and
 * MockParam are static, so the finally block restores DataSource to 1 and clears every mock value
 * and the shared input, even if the run fails.
 */
package com.didi.map.global.sctx;

import android.app.Application;

import androidx.lifecycle.ViewModelStore;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.sctx.server.SctxDataService;
import com.didi.map.global.sctx.server.ServiceCallBack;
import com.didi.map.global.sctx.server.ShareData;
import com.didi.map.global.sctx.mock.MockParam;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.google.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SctxMockDataProviderTest {

    private static final LatLng DRIVER = new LatLng(-23.5600, -46.6400);
    private static final LatLng PICKUP = new LatLng(-23.5500, -46.6300);

    @Test
    public void dataSourceZeroDrivesTheMockDriverFromItsPositionToThePickup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DataSource 0 makes the data come from the MockParam positions, not from the route
        // server.
        Config.DataSource = 0;
        MockParam.getInstance().setDriverPosition(DRIVER);
        MockParam.getInstance().setPickupPosition(PICKUP);
        // The recommended pickup is 0.001 degrees off the pickup in both latitude and longitude;
        // it is set but not checked.
        MockParam.getInstance().setRecommendPickupPosition(new LatLng(-23.5510, -46.6310));
        InputParam input = new InputParam();
        input.initSctxTripParam(new SctxTripParam.Builder().context(app).orderId("o-1").token("t")
                .tripState(3).pickupPoint(PICKUP).oraRequestInterval(1000).build());
        ShareInputParam.getInstance().setInputParam(input);
        List<OraResult> results = new ArrayList<>();
        SctxDataService service = new SctxDataService(new ShareData(), new ServiceCallBack() {
            @Override
            protected void requestDataSyncResult(OraResult result) {
                results.add(result);
            }
        });
        // ISctxController is the lifecycle owner the service registers with.
        ISctxController owner = new ISctxController(app, input, new ViewModelStore());
        try {
            owner.onCreate();
            service.onCreate(owner);
            // Each of up to 500 rounds also moves the looper clock 1 s, so the 1000 ms request
            // interval passes on every round.
            for (int i = 0; i < 500 && results.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            service.onDestroy(owner);
            // Runs delayed tasks due within 31 s so nothing is still queued when the mock state is
            // reset.
            ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        } finally {
            // Restores the static config and mock values so later tests see the non-mock setup.
            Config.DataSource = 1;
            MockParam.getInstance().setMock(false);
            MockParam.getInstance().setDriverPosition(null);
            MockParam.getInstance().setPickupPosition(null);
            MockParam.getInstance().setRecommendPickupPosition(null);
            ShareInputParam.getInstance().setInputParam(null);
        }

        OraResult first = results.get(0);
        // The first driver point must be within 30 m of the mock driver position.
        assertEquals(0, DDSphericalUtil.computeDistanceBetween(first.getDriverPoint(), DRIVER), 30);
        assertFalse(first.getRoutes().isEmpty());
        LatLng end = first.getRoutes().get(first.getRoutes().size() - 1);
        // The route must end within 5 m of the pickup.
        assertEquals(0, DDSphericalUtil.computeDistanceBetween(end, PICKUP), 5);
    }
}
