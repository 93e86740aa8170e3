/*
 * Checks that dead reckoning on the VDRManager singleton passes a GPS fix through and reports it
 * at the fix's position. The test initialises the manager with a main-looper handler, sets a
 * listener and the phone type "default", and starts it. It then feeds one fix and expects exactly
 * one callback before updateGPS returns.
 */
package com.didi.flp;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.didi.vdr.entity.DidiVDRLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VDRManagerTest {

    /** The FLP's dead reckoning, started for a phone type: each GPS fix goes through the engine and comes out at the fix. */
    @Test
    public void startedDeadReckoningPutsOutEachFixThroughTheEngine() {
        VDRManager vdr = VDRManager.getInstance();
        vdr.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        final List<DidiVDRLocation> out = new ArrayList<>();
        vdr.setVDRListener(new VDRManager.VDRListener() {
            @Override
            public void onLocationChanged(DidiVDRLocation loc) {
                out.add(loc);
            }

            @Override
            public void onLocationError(int code) {
            }
        });
        // The phone type is set before startVDR, and getVDRStatus is expected to be true right
        // after starting.
        vdr.setPhoneType("default");
        vdr.startVDR();
        try {
            assertTrue(vdr.getVDRStatus());
            Location gps = new Location("gps");
            gps.setLatitude(35.6812);
            gps.setLongitude(139.7671);
            gps.setAccuracy(8f);
            gps.setBearing(45f);
            gps.setTime(1_700_000_000_000L);
            vdr.updateGPS(gps);
            assertEquals(1, out.size());
            DidiVDRLocation loc = out.get(0);
            // pos holds longitude first and latitude second, each matched to within 1e-6 degrees.
            assertEquals(139.7671, loc.pos[0], 1e-6);
            assertEquals(35.6812, loc.pos[1], 1e-6);
            assertEquals(1, loc.src);
        } finally {
            // Stopping and clearing the listener in finally keeps the shared singleton from
            // calling into this test's list, even after a failed assertion.
            vdr.stopVDR();
            vdr.setVDRListener(null);
        }
    }
}
