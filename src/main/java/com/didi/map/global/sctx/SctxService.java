package com.didi.map.global.sctx;

import com.didi.common.map.model.LatLng;

/**
 * The passenger's share-trip service of an order. What the service asks its host for while it
 * builds the order route requests is given with the trip param as a SctxSearchGetter.
 */
public interface SctxService {

    interface SctxSearchGetter {
        String getUserId();

        LatLng getUserLocation();

        String getUserRole();

        String getPageReferrer();
    }
}
