package com.didi.sdk.oneconf;

import android.content.Context;

import com.didi.sdk.misconfig.store.MisConfigStore;

/**
 * The city configuration for where the user is: a new position asks the config store to fetch
 * the configuration of the city there.
 */
public class OneConfStore {

    private static final OneConfStore INSTANCE = new OneConfStore();

    public static OneConfStore getInstance() {
        return INSTANCE;
    }

    public void getOneConf(Context context, double lat, double lng) {
        MisConfigStore store = MisConfigStore.getInstance();
        store.getSecConfigFromNet(lat, lng, store.getCityId());
    }
}
