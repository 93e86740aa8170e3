// Stand-in for the location SDK's status broadcaster: keeps the last status per provider for listeners to read.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import java.util.HashMap;
import java.util.Map;

class StatusBroadcastManager {
    private static final StatusBroadcastManager INSTANCE = new StatusBroadcastManager();
    private final Map<String, Integer> statuses = new HashMap<>();

    static StatusBroadcastManager getInstance() {
        return INSTANCE;
    }

    synchronized void broadcastStatus(String providerType, int status) {
        statuses.put(providerType, status);
    }

    synchronized Integer getStatus(String providerType) {
        return statuses.get(providerType);
    }
}
