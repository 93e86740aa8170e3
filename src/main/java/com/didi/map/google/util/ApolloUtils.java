package com.didi.map.google.util;

/**
 * Remote switches of the share-trip display. No toggle name is known for the Bluetooth scan of
 * the driver's phone, so it stays off.
 */
public final class ApolloUtils {

    private ApolloUtils() {
    }

    public static boolean enableBluetoothScan() {
        return false;
    }
}
