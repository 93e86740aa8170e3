package com.didi.addressold.vamos;

import com.didi.sdk.address.address.entity.Address;

/**
 * Events of the vamos suggestion page to its host: those of the suggestion page, and the
 * departure point that the map pin named.
 */
public abstract class GlobalSugCallback extends com.didi.address.GlobalSugCallback {

    /** The pin named a new departure point; src is the edited address type, level the map zoom. */
    public void onDepartureLocationChanged(int src, Address startPoint, float level) {
    }
}
