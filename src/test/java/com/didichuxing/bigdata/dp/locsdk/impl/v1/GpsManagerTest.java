/*
 * Drives the GpsManager singleton with fixes simulated on the shadow LocationManager and checks
 * which ones reach its listener. The permission, the enabled GPS provider and the listener are all
 * in place before init. A real fix is counted and marks GPS valid, a copy flagged as mock is not
 * passed on, and destroy clears the valid flag.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didichuxing.bigdata.dp.locsdk.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsManagerTest {

    @Test
    public void deviceFixReachesTheListenerAndMockedOnesAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location and enables the GPS provider on the shadows before init, so both
        // are already set whenever the manager checks them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Location> got = new ArrayList<>();
        GpsManager gps = GpsManager.getInstance();
        // Every location the manager hands on is added to got, so its size counts the fixes that
        // were accepted.
        gps.setLocationListener(got::add);
        gps.init(app, Config.LocateMode.HIGH_ACCURATE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.56);
        fix.setLongitude(-46.65);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Idled so that callbacks posted to the main thread have run before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertTrue(gps.isGpsLocationValid());
        // The copy has the same coordinates and time as the accepted fix, so only the mock flag
        // sets it apart, and the count stays at 1.
        Location mocked = new Location(fix);
        mocked.setMock(true);
        shadowOf(lm).simulateLocation(mocked);
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        // After destroy the manager no longer reports a valid GPS fix, even though one was
        // received.
        gps.destroy();
        assertFalse(gps.isGpsLocationValid());
    }
}
