/*
 * Checks the fusion core's matching of GPS fixes against a road built from wifi fixes. The first
 * test gives FLPCoreController a straight eastbound track of wifi fixes, then GPS fixes 25 m north
 * of it, and expects the last fix to be fused back onto the track. The second test gives no wifi
 * history and expects the fix to stay as GPS gave it. Each test calls clearHistory first because
 * the controller is a shared instance.
 */
package com.didi.flp.fusion_strategy;

import android.location.Location;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.CoordinateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FLPCoreControllerTest {

    // A street running east at latitude -23.55 (outside China: GCJ-02 equals WGS-84).
    private static final double LAT = -23.55;
    private static final double LON0 = -46.63;

    /**
     * Wraps a Location with bearing 90° (matching the eastbound street), speed 8 m/s and accuracy
     * 15 m.
     */
    private static InternalLocation gps(double lon, double lat, long time) {
        Location l = new Location("gps");
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setSpeed(8f);
        l.setBearing(90f);
        l.setAccuracy(15f);
        l.setTime(time);
        return new InternalLocation(l);
    }

    @Test
    public void gpsFixesDriftingOffTheWifiRoadAreFusedOntoIt() {
        FLPCoreController core = FLPCoreController.getInstance(RuntimeEnvironment.getApplication());
        core.clearHistory();
        long t0 = 1_700_000_000_000L;
        // Wifi fixes every 100 m along the street, one every 12 s.
        for (int i = 0; i < 6; i++) {
            NetLocation wifi = new NetLocation();
            double[] p = CoordinateUtils.xy2Lonlat(LON0, LAT, i * 100, 0);
            wifi.setLon(p[0]);
            wifi.setLat(p[1]);
            wifi.setTimeStamp(t0 + i * 12_000L);
            core.updateNetLocation(wifi);
        }
        GPSInternalWrapper last = null;
        // Eight GPS fixes run from x = 400 m to 456 m, 8 m and one second apart, each 25 m north
        // of the street. They start at t0 + 72 s, 12 s after the last wifi fix at t0 + 60 s.
        for (int i = 0; i < 8; i++) {
            double[] p = CoordinateUtils.xy2Lonlat(LON0, LAT, 400 + i * 8, 25);
            last = core.updateGPS(gps(p[0], p[1], t0 + 72_000L + i * 1000L), t0 + 72_000L + i * 1000L);
        }
        // Both distances are measured along the meridian from the street's latitude to the fix's
        // latitude, so they give the north offset alone: about 25 m raw and under 1 m fused.
        double rawOff = CoordinateUtils.calcdistance(last.lon, LAT, last.lon, last.lat);
        double fusedOff = CoordinateUtils.calcdistance(last.fusion_lon, LAT, last.fusion_lon, last.fusion_lat);
        assertTrue(last.fused);
        assertEquals(90f, last.matchLink.direction, 0.01f);
        assertEquals(25.0, rawOff, 0.5);
        assertTrue(fusedOff < 1.0);
    }

    @Test
    public void withoutWifiRoadTheFixStaysWhereGpsPutIt() {
        FLPCoreController core = FLPCoreController.getInstance(RuntimeEnvironment.getApplication());
        core.clearHistory();
        double[] p = CoordinateUtils.xy2Lonlat(LON0, LAT, 0, 25);
        GPSInternalWrapper fix = core.updateGPS(gps(p[0], p[1], 1000L), 1000L);
        assertTrue(!fix.fused);
        assertEquals(p[1], fix.fusion_lat, 1e-9);
    }
}
