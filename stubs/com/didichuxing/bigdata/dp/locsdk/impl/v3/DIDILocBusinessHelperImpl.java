// Stand-in for the location SDK's business helper (a location host): its recent positions are the
// location stand-in's last position (set by a setting or a test); there is no Wi-Fi or cell radio.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.once.LocDataDef;

import java.util.ArrayList;
import java.util.List;

/**
 * Each recent-location list holds at most the manager's last known location, and only for a
 * positive limit (the GPS list also needs provider "gps"); the Wi-Fi query gives an empty list and
 * the cell query gives null.
 */
public final class DIDILocBusinessHelperImpl implements IDIDILocBusinessHelper {
    private static final DIDILocBusinessHelperImpl INSTANCE = new DIDILocBusinessHelperImpl();
    private Context context;

    private DIDILocBusinessHelperImpl() {
    }

    public static DIDILocBusinessHelperImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void destroy() {
        context = null;
    }

    private DIDILocation last() {
        return context == null ? null : DIDILocationManager.getInstance(context).getLastKnownLocation();
    }

    private List<DIDILocation> recent(int limit, boolean gpsOnly) {
        List<DIDILocation> list = new ArrayList<>();
        DIDILocation location = last();
        if (location != null && limit > 0 && (!gpsOnly || "gps".equals(location.getProvider()))) {
            list.add(location);
        }
        return list;
    }

    @Override
    public List<DIDILocation> getRecentGPSLocations(int limit) {
        return recent(limit, true);
    }

    @Override
    public List<DIDILocation> getRecentLocations(int limit) {
        return recent(limit, false);
    }

    @Override
    public List<DIDILocation> getRecentEffectiveLocations(int limit) {
        return recent(limit, false);
    }

    @Override
    public List<LocDataDef.LocWifiInfo> getCurrentWifiList() {
        return new ArrayList<>();
    }

    @Override
    public LocDataDef.LocCellInfo getCurrentCellInfo() {
        return null;
    }

    /** The last position when it is at most minimumSeconds old, else null. */
    @Override
    public DIDILocation getNewestGeneratedLoc(int minimumSeconds) {
        DIDILocation location = last();
        if (location == null || System.currentTimeMillis() - location.getLocalTime() > minimumSeconds * 1000L) {
            return null;
        }
        return location;
    }
}
