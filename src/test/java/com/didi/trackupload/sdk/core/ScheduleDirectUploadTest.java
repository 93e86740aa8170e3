/*
 * Checks that a passenger track client set to gather never and upload at high frequency uploads
 * once per location fix from the shared DIDILocationManager while tracking, and not after
 * stopping. fix() pushes a location and drains both the main looper and CoreThread's looper, so
 * the upload work has finished before counts are read. The schedule from ScheduleController
 * reports 3 seconds while tracking and -1 once stopped.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDirectUploadTest {

    /**
     * Only the latitude varies between fixes. The main looper and then CoreThread's looper are
     * idled so that work the new fix posted to either has run before the caller counts uploads.
     */
    private static void fix(DIDILocationManager manager, double lat) {
        manager.setLocation(new DIDILocation(lat, -99.13));
        ShadowLooper.idleMainLooper();
        shadowOf(CoreThread.getLooper()).idle();
    }

    @Test
    public void uploadClockTicksOnEachFixWhileTrackingAndStopsAfter() {
        TrackManager.getIntance().init(RuntimeEnvironment.getApplication(), new TrackInitParams.Builder().build());
        DIDILocationManager manager = DIDILocationManager.getInstance(RuntimeEnvironment.getApplication());
        // Clears any location another test left in the shared manager, so the only uploads counted
        // are those of the fixes below.
        manager.setLocation(null);
        TrackClient client = TrackManager.getIntance().createTrackClient(TrackClientType.PASSENGER_CARMATE, "t");
        client.setTrackOptions(new TrackOptions(TrackOptions.GatherIntervalMode.NEVER, TrackOptions.UploadIntervalMode.HIGH_FREQUENCY));
        try {
            assertEquals(0, client.startTrack());
            assertEquals(3, ScheduleController.getSchedule().getUploadScheduleSeconds());

            fix(manager, 19.43);
            fix(manager, 19.44);
            // Two fixes give two uploads, and the last one uploaded is 19.44.
            assertEquals(2, client.getUploadCount());
            assertEquals(19.44, client.getLastUploadedLocation().lat, 1e-9);

            // Stopping hands the last position up once more; later fixes are not uploaded.
            client.stopTrack();
            // Stopping raises the count from 2 to 3 with the same 19.44 fix.
            assertEquals(3, client.getUploadCount());
            assertEquals(-1, ScheduleController.getSchedule().getUploadScheduleSeconds());
            // A fix after stopping leaves the count at 3 and the last uploaded latitude at 19.44.
            fix(manager, 19.45);
            assertEquals(3, client.getUploadCount());
            assertEquals(19.44, client.getLastUploadedLocation().lat, 1e-9);
        } finally {
            // Runs even when an assert fails, so the client stops and the shared location is
            // reset. After a passing run this is a second call to stopTrack.
            client.stopTrack();
            manager.setLocation(null);
        }
    }
}
