package com.didi.sdk.reversegeo;

import com.didi.sdk.misconfig.v2.ConfProxy;

/**
 * The city the user is in, for pages that start from the current position: its id is the one the
 * city configuration gave for the position; its name is known only once a reverse geocoding of the
 * position has named it, so it is empty until then.
 */
public class ReverseLocationStore {
    private static final ReverseLocationStore sInstance = new ReverseLocationStore();

    private String mCityName = "";

    private ReverseLocationStore() {
    }

    public static ReverseLocationStore getsInstance() {
        return sInstance;
    }

    public int getCityId() {
        return ConfProxy.getInstance().getCityId();
    }

    public String getCityName() {
        return mCityName;
    }
}
