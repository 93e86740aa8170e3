// Stand-in for the location SDK's network-location requester: gathers the fixes and Wi-Fi it would send; the NLP server can't be had, so a request yields no position.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;

class DIDINLPRequester {

    /** What one request would carry. */
    static class RequestData {
        int valid_flag = ValidFlagEnum.invalid.ordinal();
        DIDILocation preLocation;
        long preLocationTimeSec;
        Location osNlp;
        Location gps;
        List<ScanResult> wifis;
    }

    private final Context context;
    private RequestData data = new RequestData();
    private DIDILocation preLocation;
    private long preLocationTimeSec;

    DIDINLPRequester(Context context) {
        this.context = context;
    }

    void updatePreLocationInfo(DIDILocation location, long timeSec) {
        preLocation = location;
        preLocationTimeSec = timeSec;
    }

    /** Collects the Wi-Fi around; a request is valid only with Wi-Fi to send. */
    void prepareNewRequestData() {
        data = new RequestData();
        data.preLocation = preLocation;
        data.preLocationTimeSec = preLocationTimeSec;
        WifiManagerWrapper wifi = WifiManagerWrapper.getInstance();
        if (context != null) {
            wifi.init(context);
        }
        data.wifis = wifi.getScanResults();
        data.valid_flag = data.wifis == null || data.wifis.isEmpty()
                ? ValidFlagEnum.invalid.ordinal() : ValidFlagEnum.wifi.ordinal();
    }

    RequestData getRequestData() {
        return data;
    }

    void appendExtraOSNLPData(Location nlp) {
        data.osNlp = nlp;
    }

    void appendExtraGPSData(Location gps) {
        data.gps = gps;
    }

    /** No NLP server answers here: null, with the error noted in errInfo. */
    DIDILocation requestNetworkLocation(ErrInfo errInfo) {
        return null;
    }
}
