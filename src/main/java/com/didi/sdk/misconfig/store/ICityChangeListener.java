package com.didi.sdk.misconfig.store;

/**
 * Told when a freshly fetched config belongs to another city than the stored one.
 */
public interface ICityChangeListener {

    void onCityChange(int oldCityId, int newCityId);
}
