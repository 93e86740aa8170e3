package com.didi.addressnew;

import android.app.Activity;

import com.didi.address.AddressException;
import com.didi.address.GlobalSugCallback;
import com.sdk.poibase.AddressParam;

/**
 * The address pages as a screen of their own: the suggestion page opened over its map.
 */
public interface IDidiAddressApi {
    void startSugActivity(Activity activity, AddressParam param, GlobalSugCallback callback) throws AddressException;
}
