// The location SDK's NLP server request (v3; written from its callers): the kind of data it
// carries, the Wi-Fi access points, the serving and neighbouring cells, and the GPS fix sent along.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;
import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

class LocationServiceRequest {

    static class CellInfo {
        long cellid_bsid;
        final List<CellInfo> neighcells = new ArrayList<>();
    }

    int valid_flag = ValidFlagEnum.invalid.ordinal();
    final List<ScanResult> wifis = new ArrayList<>();
    final CellInfo cell = new CellInfo();
    Location gps;
}
