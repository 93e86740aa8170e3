// Stand-in for the location SDK: what businesses ask of it besides location updates (recent
// positions, nearby Wi-Fi and cell).
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.once.LocDataDef;

import java.util.List;

public interface IDIDILocBusinessHelper {
    void init(Context context);

    void destroy();

    List<DIDILocation> getRecentGPSLocations(int limit);

    List<DIDILocation> getRecentLocations(int limit);

    @Deprecated
    List<DIDILocation> getRecentEffectiveLocations(int limit);

    List<LocDataDef.LocWifiInfo> getCurrentWifiList();

    LocDataDef.LocCellInfo getCurrentCellInfo();

    DIDILocation getNewestGeneratedLoc(int minimumSeconds);
}
