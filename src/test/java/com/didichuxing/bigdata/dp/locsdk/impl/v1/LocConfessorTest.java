/*
 * Starts location updates through the shared DIDILocationManager under three setups and checks
 * which fix it ends up holding. The v1 and v3 LocConfessor singletons, the manager's stored
 * location, its abroad and FLP switches, and the fine-location permission are all reset before and
 * after each test, since they persist between tests. Fixes are simulated on the shadow
 * LocationManager. The tests drain ThreadDispatcher's work thread and the main looper, polling
 * where the result can arrive late. Only error callbacks are recorded.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didi.flp.data_structure.FLPLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.FLPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The location manager's locating cores and their strategies, fed with the device's fixes. */
@RunWith(RobolectricTestRunner.class)
public class LocConfessorTest {
    private Application app;
    private LocationManager lm;
    private DIDILocationManager manager;
    /**
     * Error numbers from onLocationError, kept in arrival order; the first test reads the first
     * one.
     */
    private final List<Integer> errors = new ArrayList<>();
    private final DIDILocationListener listener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
        }

        @Override
        public void onLocationError(int errNo, ErrInfo info) {
            errors.add(errNo);
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        manager = DIDILocationManager.getInstance(app);
        manager.setLocation(null);
        // Both cores are stopped in case another test left one running, so each request here
        // starts from a stopped core.
        LocConfessor.getInstance(app).stop();
        com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.getInstance(app).stop();
        // Permission is granted by default; the first test denies it explicitly.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // The listener is removed first so no late callback adds to errors, then the switches the
        // tests flip are restored.
        manager.removeLocationUpdates(listener);
        manager.setOnlyOSLocationAbroad(false);
        manager.setUseFlp(false);
        manager.setLocation(null);
        LocConfessor.getInstance(app).stop();
        com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.getInstance(app).stop();
        // Undoes the grant made in setUp.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Builds a fix with 30 m accuracy and 5 m/s speed, stamped with the current time, and hands it
     * to the shadow LocationManager under the given provider.
     */
    private void simulate(String provider, double lat, double lng) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(30);
        fix.setSpeed(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Without the permission the strategy reports 101; with it, the device's network fix abroad is handed out. */
    @Test
    public void didiStrategyHandsOutTheNetworkFixAbroad() {
        // Denies the permission that setUp granted, so the first request runs without it and
        // reports error 101 as the first recorded error.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption());
        ShadowLooper.idleMainLooper();
        assertEquals(101, (int) errors.get(0));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The core from the refused request is stopped so the second request starts it afresh with
        // the permission in place.
        LocConfessor.getInstance(app).stop();
        manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption());
        simulate(LocationManager.NETWORK_PROVIDER, 19.43, -99.13);
        // The work thread is drained first, then the main clock is advanced one second, so both
        // the processing and any delayed delivery run before the checks.
        shadowOf(ThreadDispatcher.getWorkThread().getLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("nlp", manager.getLastKnownLocation().getSource());
        assertEquals(-99.13, manager.getLastKnownLocation().getLongitude(), 1e-9);
    }

    /** With only the device's own location abroad, the v3 global strategy hands out the network fix. */
    @Test
    public void globalStrategyHandsOutTheNetworkFix() {
        // Set before the request so the strategy chosen when updates start already sees it.
        manager.setOnlyOSLocationAbroad(true);
        manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption());
        simulate(LocationManager.NETWORK_PROVIDER, -23.56, -46.65);
        // Polls at most 40 rounds. Each round drains the work thread and advances the main clock
        // by 100 ms, about 4 s of simulated time in all, and the loop stops as soon as a location
        // is stored.
        for (int i = 0; i < 40 && manager.getLastKnownLocation() == null; i++) {
            shadowOf(ThreadDispatcher.getWorkThread().getLooper()).idle();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("nlp", manager.getLastKnownLocation().getSource());
        assertEquals(-23.56, manager.getLastKnownLocation().getLatitude(), 1e-9);
    }

    /** With GPS through the fused provider, the device's GPS fix reaches the listener as the fused provider puts it out. */
    @Test
    public void gpsFixGoesThroughTheFusedProvider() throws Exception {
        // GPS is enabled and FLP switched on before requesting, and the main looper is idled once
        // before the fix is simulated.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setUseFlp(true);
        manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption());
        ShadowLooper.idleMainLooper();
        simulate(LocationManager.GPS_PROVIDER, -23.55, -46.63);
        FLPLocation fused = null;
        // Besides draining loopers, each round sleeps 25 ms of real time, for up to 400 rounds or
        // about 10 s, until both the fused location and the manager's last location exist.
        for (int i = 0; i < 400 && (fused == null || manager.getLastKnownLocation() == null); i++) {
            Thread.sleep(25);
            shadowOf(ThreadDispatcher.getWorkThread().getLooper()).idle();
            ShadowLooper.idleMainLooper();
            fused = FLPManager.getInstance().getFLPLocation();
        }
        // Compares against the fused output rather than the simulated -46.63, since the fused
        // value may differ from the raw fix.
        assertEquals(fused.getLongitude(), manager.getLastKnownLocation().getLongitude(), 1e-9);
    }
}
