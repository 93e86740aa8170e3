// Stand-in for the Bluetooth device (a host): what a scan is started for (the order) and who hears it.
package com.didi.map.global.component.bluetooth.client;

public class BleBluetoothClientParam {
    public IBleBluetoothScanCallback mCallback;
    public String orderId;
}
