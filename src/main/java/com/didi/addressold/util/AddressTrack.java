package com.didi.addressold.util;

import android.util.SparseIntArray;

/**
 * Remembers how the last address of each kind (1 start, 2 destination) was chosen: 1 map drag,
 * 2 suggestion, 3 search, 4 home, 5 company, 6 favourite; 0 when unknown.
 */
public final class AddressTrack {

    private static final SparseIntArray SOURCES = new SparseIntArray();

    private AddressTrack() {
    }

    public static synchronized void setAddressSrcByType(int type, int source) {
        SOURCES.put(type, source);
    }

    public static synchronized int getAddressSrcByType(int type) {
        return SOURCES.get(type, 0);
    }
}
