package com.didi.component.common.cache;

import com.didi.common.map.model.LatLng;
import com.didi.component.common.cache.model.NearDriverCacheModel;
import com.didi.map.global.component.slideCars.api.NearCarDriver;

import java.util.HashMap;
import java.util.Map;

/**
 * What the ride pages keep when the map switches scenes: the last nearby cars of each channel
 * (business) with the point they were asked around.
 */
public final class CacheStore {

    private static final CacheStore INSTANCE = new CacheStore();

    private final Map<Integer, NearDriverCacheModel> mNearDrivers = new HashMap<>();

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    public synchronized void addNearDriverCache(int channel, NearCarDriver drivers, LatLng latLng) {
        mNearDrivers.put(channel, new NearDriverCacheModel(drivers, latLng));
    }
}
