// Stand-in for the Bluetooth device (a host): one scan hit of the driver's phone, its estimated distance (m) and signal strength.
package com.didi.map.global.component.bluetooth.client;

public class BleScanResult {
    private final double distance;
    private final int rssi;

    public BleScanResult(double distance, int rssi) {
        this.distance = distance;
        this.rssi = rssi;
    }

    public double getDistance() {
        return distance;
    }

    public int getRssi() {
        return rssi;
    }
}
