// The location SDK's request to its network-location server (written from its callers): the
// Wi-Fi access points and the serving and neighbouring cells a request carries.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

class LocationServiceRequest {

    static class CellInfo {
        long cellid_bsid;
        final List<CellInfo> neighcells = new ArrayList<>();
    }

    final List<ScanResult> wifis = new ArrayList<>();
    final CellInfo cell = new CellInfo();
}
