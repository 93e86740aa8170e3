// Stand-in for the location SDK's Wi-Fi scanner: reads the device's Wi-Fi state through WifiManager.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.didichuxing.bigdata.dp.locsdk.IWifiManagerWrapper;

import java.util.Collections;
import java.util.List;

/**
 * Reads Wi-Fi state through the WifiManager that init sets; before init, or on a
 * SecurityException, it gives null, an empty list or false.
 */
class WifiManagerWrapper implements IWifiManagerWrapper {
    private static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();
    private WifiManager wifiManager;

    static WifiManagerWrapper getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public WifiInfo getConnectionInfo() {
        try {
            return wifiManager == null ? null : wifiManager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public List<ScanResult> getScanResults() {
        try {
            return wifiManager == null ? Collections.<ScanResult>emptyList() : wifiManager.getScanResults();
        } catch (SecurityException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public boolean wifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    void destroy() {
        wifiManager = null;
    }
}
