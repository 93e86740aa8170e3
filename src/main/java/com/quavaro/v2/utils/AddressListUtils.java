/*
 * Copies a list of ride addresses into a new ArrayList, which is Serializable, for a dialog
 * argument; a null list gives an empty one.
 */
package com.quavaro.v2.utils;

import com.quavaro.data.model.RideAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Address lists as dialog arguments (a serializable list). */
public final class AddressListUtils {
    private AddressListUtils() {
    }

    public static Serializable toSerializable(List<RideAddress> addresses) {
        return addresses == null ? new ArrayList<RideAddress>() : new ArrayList<>(addresses);
    }
}
