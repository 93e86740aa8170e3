package com.didi.sdk.oneconf;

import android.content.Context;

import com.didi.sdk.misconfig.MisDataReceiver;
import com.didi.sdk.misconfig.store.MisConfigStore;
import com.didi.sdk.misconfig.store.MisRequestParams;
import com.didi.sdk.misconfig.v2.ConfProxy;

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
        ConfProxy.getInstance().getConfigFromNet(new MisRequestParams(MisDataReceiver.MAP_TYPE,
                lat, lng, ConfProxy.getInstance().getCityId(), null));
    }

    /** The city the configuration is of. */
    public int getCityId() {
        return MisConfigStore.getInstance().getCityId();
    }

    /** The country of that city; 0 before a configuration came. */
    public int getCountryId() {
        com.didi.sdk.misconfig.model.CountryInfo info = MisConfigStore.getInstance().getCountryInfo();
        return info == null ? 0 : info.getCountryId();
    }
}
