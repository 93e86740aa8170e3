package com.sdk.poibase;

import android.content.Context;

/**
 * Asks the host to sign the user in when an address page needs it.
 */
public interface AddressManagerCallback {
    void toLogin(Context context, double targetLat, double targetLng, String displayName);
}
