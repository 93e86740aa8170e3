package com.didi.component.business.secondconf;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.misconfig.store.MisConfigStore;

/**
 * Decides whether a new start address needs the city's ride config (MIS) fetched again: only when
 * it lies in another city than the config loaded now.
 */
public class RideConfIntercepter {

    /** True when the address is in a known city other than the loaded config's. */
    public boolean interceptAddress(Address address) {
        return address != null && address.cityId > 0
                && address.cityId != MisConfigStore.getInstance().getCityId();
    }
}
