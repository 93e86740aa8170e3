// Stand-in for the Bluetooth device (a host): a client that finds nothing by itself; a test hands it hits with deliver().
package com.didi.map.global.component.bluetooth;

import android.content.Context;

import com.didi.map.global.component.bluetooth.client.BleBluetoothClientParam;
import com.didi.map.global.component.bluetooth.client.BleScanResult;
import com.didi.map.global.component.bluetooth.client.IBleBluetoothClientInterface;

public final class BleBluetoothFactory {

    private static Client sLast;

    private BleBluetoothFactory() {
    }

    public static IBleBluetoothClientInterface getClient() {
        sLast = new Client();
        return sLast;
    }

    /** Reports a hit to the last client made while it is scanning; false when none is. */
    public static boolean deliver(BleScanResult result) {
        Client c = sLast;
        if (c == null || !c.scanning || c.param == null || c.param.mCallback == null) {
            return false;
        }
        c.param.mCallback.onScanResult(result);
        return true;
    }

    private static final class Client implements IBleBluetoothClientInterface {
        BleBluetoothClientParam param;
        boolean scanning;

        @Override public void create(Context context, Object options) { }

        @Override public void setConfigParam(BleBluetoothClientParam p) {
            param = p;
        }

        @Override public void start() {
            scanning = true;
        }

        @Override public void stop() {
            scanning = false;
        }

        @Override public void destroy() {
            scanning = false;
            param = null;
        }

        @Override public void onMapVisible(boolean visible) { }
    }
}
