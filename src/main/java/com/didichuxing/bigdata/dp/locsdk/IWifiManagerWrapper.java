package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

/**
 * Wraps wifi access behind one interface: connection info, scan results and whether wifi is
 * enabled, set up with a Context.
 */
public interface IWifiManagerWrapper {
    /**
     * 初始化wifi相关操作
     *
     * @param context Context
     */
    void init(Context context);

    /**
     * 获取wifi相关信息
     *
     * @return WifiInfo wifi信息
     */
    WifiInfo getConnectionInfo();

    /**
     * 获取wifi扫描结果
     *
     * @return wifi扫描结果
     */
    List<ScanResult> getScanResults();

    /**
     * wifi是否可用
     */
    boolean wifiEnabled();
}
