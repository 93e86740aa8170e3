/*
 * Each call builds a new DidiAddressApiImpl, with its own page state, from the given context.
 */
package com.didi.addressold;

import android.content.Context;

import com.didi.address.IDidiAddressApi;

/**
 * Makes the suggestion page API.
 */
public final class DidiAddressApiFactory {

    private DidiAddressApiFactory() {
    }

    public static IDidiAddressApi createDidiAddress(Context context) {
        return new DidiAddressApiImpl(context);
    }
}
