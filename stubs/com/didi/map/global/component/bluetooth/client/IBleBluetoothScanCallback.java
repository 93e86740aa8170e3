// Stand-in for the Bluetooth device (a host): where scan hits are reported.
package com.didi.map.global.component.bluetooth.client;

public interface IBleBluetoothScanCallback {
    void onScanResult(BleScanResult bleScanResult);
}
