package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocConfessorTest {

    /** The device's network fix abroad reaches a listener of the location manager, through the strategy. */
    @Test
    public void osNetworkFixAbroadReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocConfessor.getInstance(app).stop();
        final List<Integer> errors = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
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
        DIDILocationManager manager = DIDILocationManager.getInstance(app);
        manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption());
        ShadowLooper.idleMainLooper();
        assertEquals(101, (int) errors.get(0));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        LocConfessor.getInstance(app).stop();
        manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(19.43);
        fix.setLongitude(-99.13);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(ThreadDispatcher.getWorkThread().getLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DIDILocation got = manager.getLastKnownLocation();
        assertEquals("nlp", got.getSource());
        assertEquals(-99.13, got.getLongitude(), 1e-9);
        manager.removeLocationUpdates(listener);
        manager.setLocation(null);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** With only the device's own location abroad, the v3 global strategy hands out the network fix. */
    @Test
    public void globalStrategyHandsOutTheNetworkFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DIDILocationManager manager = DIDILocationManager.getInstance(app);
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
            }

            @Override
            public void onLocationError(int errNo, ErrInfo info) {
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        LocConfessor.getInstance(app).stop();
        com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.getInstance(app).stop();
        manager.setOnlyOSLocationAbroad(true);
        manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-23.56);
        fix.setLongitude(-46.65);
        fix.setAccuracy(40);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        DIDILocation got = manager.getLastKnownLocation();
        assertEquals("nlp", got.getSource());
        assertEquals(-23.56, got.getLatitude(), 1e-9);
        manager.removeLocationUpdates(listener);
        manager.setOnlyOSLocationAbroad(false);
        manager.setLocation(null);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** With GPS through the fused provider, the device's GPS fix reaches the listener as the fused provider puts it out. */
    @Test
    public void gpsFixGoesThroughTheFusedProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DIDILocationManager manager = DIDILocationManager.getInstance(app);
        List<Integer> errors = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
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
        LocConfessor.getInstance(app).stop();
        com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor.getInstance(app).stop();
        manager.setUseFlp(true);
        manager.requestLocationUpdates(listener, manager.getDefaultLocationUpdateOption());
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.55);
        fix.setLongitude(-46.63);
        fix.setAccuracy(8);
        fix.setSpeed(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        com.didi.flp.data_structure.FLPLocation fused = null;
        for (int i = 0; i < 200 && (fused == null || manager.getLastKnownLocation() == null); i++) {
            Thread.sleep(25);
            shadowOf(ThreadDispatcher.getWorkThread().getLooper()).idle();
            ShadowLooper.idleMainLooper();
            fused = com.didichuxing.bigdata.dp.locsdk.impl.v3.FLPManager.getInstance().getFLPLocation();
        }
        assertEquals(fused.getLongitude(), manager.getLastKnownLocation().getLongitude(), 1e-9);
        manager.removeLocationUpdates(listener);
        manager.setUseFlp(false);
        manager.setLocation(null);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
