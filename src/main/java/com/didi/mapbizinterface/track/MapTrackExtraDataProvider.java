package com.didi.mapbizinterface.track;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdu.didi.protobuf.MapTrackExtraPointData;

/**
 * Gives the track upload the extra data of the current fix: its source (1 GPS, 2 network, 0
 * unknown); the satellite count is not known to the location SDK here (0).
 */
public final class MapTrackExtraDataProvider {
    private static final MapTrackExtraDataProvider INSTANCE = new MapTrackExtraDataProvider();

    private Context context;

    private MapTrackExtraDataProvider() {
    }

    public static MapTrackExtraDataProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The extra data of the last fix, or null before init or without a fix. */
    public MapTrackExtraPointData getExtraData() {
        if (context == null) {
            return null;
        }
        DIDILocation loc = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (loc == null) {
            return null;
        }
        int source = "gps".equalsIgnoreCase(loc.getProvider()) ? 1
                : "network".equalsIgnoreCase(loc.getProvider()) ? 2 : 0;
        return new MapTrackExtraPointData.Builder().satellite_num(0).original_loc_source(source).build();
    }
}
