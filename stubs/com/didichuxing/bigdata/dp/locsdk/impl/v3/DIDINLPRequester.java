// Stand-in for the location SDK's network-location requester (v3): gathers the Wi-Fi it would
// send; the NLP server can't be had, so a request gets no answer.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;

class DIDINLPRequester {
    private final Context mContext;
    private LocationServiceRequest mRequest = new LocationServiceRequest();

    DIDINLPRequester(Context context) {
        mContext = context;
    }

    /** A request is valid (Wi-Fi) only with access points around to send. */
    void prepareNewRequestData() {
        mRequest = new LocationServiceRequest();
        try {
            WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
            if (results != null) {
                mRequest.wifis.addAll(results);
            }
        } catch (SecurityException ignored) {
        }
        mRequest.valid_flag = mRequest.wifis.isEmpty() ? ValidFlagEnum.invalid.ordinal() : ValidFlagEnum.wifi.ordinal();
    }

    LocationServiceRequest getRequestData() {
        return mRequest;
    }

    void appendExtraGPSData(Location location) {
        mRequest.gps = location;
    }

    /** No NLP server answers here: null, with the error set. */
    LocationServiceResponse requestNetworkLocation(ErrInfo errInfo) {
        errInfo.setErrNo(301);
        errInfo.setErrMessage("no NLP server");
        return null;
    }
}
