/*
 * Checks that the fusion provider, once started, reports a location for each GPS fix it is given.
 * The test installs a do-nothing wifi location model on FLPNlpManager and registers a listener on
 * the FusionLocationProvider singleton. It then starts the provider, feeds three GPS fixes one
 * second apart moving east, and waits for three callbacks before stopping.
 */
package com.didi.flp;

import android.location.Location;

import com.didi.flp.data_structure.FLPLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FusionLocationProviderTest {

    /**
     * Builds a gps-provider Location with fixed accuracy 12 m, speed 6 m/s and bearing 90°, so
     * only position and time differ between fixes.
     */
    private static Location gps(double lat, double lng, long time) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(12f);
        l.setSpeed(6f);
        l.setBearing(90f);
        l.setTime(time);
        return l;
    }

    @Test
    public void startedProviderPutsOutAFixForEachGpsPositionGiven() throws Exception {
        // Callbacks may arrive on another thread, so results go to a copy-on-write list. A latch
        // of three opens when every fix has arrived; await gives up after 10 seconds, and the test
        // then fails.
        final List<FLPLocation> out = new CopyOnWriteArrayList<>();
        final CountDownLatch three = new CountDownLatch(3);
        // The host's wifi location model, as the location SDK sets it before starting.
        FLPNlpManager.getInstance(RuntimeEnvironment.getApplication()).setNLPModel(new FLPNlpManager.INLPModel() {
            @Override
            public void requestNLPAsync(long ts, Location location) {
            }

            @Override
            public void setNLPResultListener(FLPNlpManager.NLPResultListener listener) {
            }
        });
        FusionLocationProvider flp = FusionLocationProvider.getInstance(RuntimeEnvironment.getApplication());
        flp.setFLPLocationListener(new FLPLocationListener() {
            @Override
            public void onLocationChanged(FLPLocation location) {
                out.add(location);
                three.countDown();
            }

            @Override
            public void onLocationError(int errCode) {
            }
        });
        flp.start();
        long t = 1_700_000_000_000L;
        for (int i = 0; i < 3; i++) {
            flp.updateGPS(gps(-23.5500, -46.6300 + i * 0.0001, t + i * 1000));
        }
        assertTrue(three.await(10, TimeUnit.SECONDS));
        flp.stop();

        // The third fix has i = 2, so its longitude is -46.6300 + 2 × 0.0001 = -46.6298 and its
        // time is t + 2000; the output is expected to carry these unchanged.
        FLPLocation last = out.get(2);
        assertEquals("gps", last.getProvider());
        assertEquals(-46.6298, last.getLongitude(), 1e-7);
        assertEquals(-23.5500, last.getLatitude(), 1e-7);
        assertEquals(t + 2000, last.getTime());
    }
}
