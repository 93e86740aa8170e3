// Stand-in for the Bluetooth device (a host): a scanning client.
package com.didi.map.global.component.bluetooth.client;

import android.content.Context;

public interface IBleBluetoothClientInterface {
    void create(Context context, Object options);

    void setConfigParam(BleBluetoothClientParam param);

    void start();

    void stop();

    void destroy();

    void onMapVisible(boolean visible);
}
