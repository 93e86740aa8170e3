/*
 * Copies any address list into a new ArrayList, which is Serializable, for a dialog argument; a
 * null list gives an empty one.
 */
package com.quavaro.v2.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Address lists as dialog arguments (a serializable list). */
public final class AddressMapper {
    private AddressMapper() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Serializable toSerializable(List addresses) {
        return addresses == null ? new ArrayList() : new ArrayList(addresses);
    }
}
