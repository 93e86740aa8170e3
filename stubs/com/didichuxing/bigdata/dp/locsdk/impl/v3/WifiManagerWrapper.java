// The location SDK's Wi-Fi reader of the v3 strategies (written from them): the device's Wi-Fi
// connection through WifiManager.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class WifiManagerWrapper {
    private static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();
    private WifiManager mWifiManager;

    static WifiManagerWrapper getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    void destroy() {
        mWifiManager = null;
    }

    WifiInfo getConnectionInfo() {
        try {
            return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }
}
