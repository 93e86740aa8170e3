package com.didi.soda.address.util;

import android.text.TextUtils;

import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didi.soda.manager.CustomerManagerLoader;
import com.didi.soda.manager.base.ICustomerAddressManager;

/**
 * Checks on delivery addresses.
 */
public final class AddressUtil {

    private AddressUtil() {
    }

    /** An address is usable when it has a place with an id. */
    public static boolean checkAddressValid(AddressEntity address) {
        return address != null && address.poi != null && !TextUtils.isEmpty(address.poi.poiId);
    }

    /** Whether the address is the one the deliveries go to now (same saved id, or same place when unsaved). */
    public static boolean checkAddressEqualCurrent(AddressEntity address) {
        AddressEntity current = CustomerManagerLoader.loadManager(ICustomerAddressManager.class).getDelieveryAddress();
        if (!checkAddressValid(address) || !checkAddressValid(current)) {
            return false;
        }
        if (!TextUtils.isEmpty(address.aid) || !TextUtils.isEmpty(current.aid)) {
            return TextUtils.equals(address.aid, current.aid);
        }
        return TextUtils.equals(address.poi.poiId, current.poi.poiId);
    }
}
