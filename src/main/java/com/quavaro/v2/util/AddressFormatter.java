/*
 * Builds one display line from a ride address, adding the number and the city only when each has
 * text, so missing parts leave no stray separators.
 */
package com.quavaro.v2.util;

import android.text.TextUtils;

import com.quavaro.data.model.RideAddress;

/** The one-line text of an address: "street, number - city"; empty without a street. */
public final class AddressFormatter {
    private AddressFormatter() {
    }

    public static String format(RideAddress address) {
        if (address == null || TextUtils.isEmpty(address.getStreet())) {
            return "";
        }
        StringBuilder text = new StringBuilder(address.getStreet());
        // For example, street "Main", no number and city "Lima" give "Main - Lima".
        if (!TextUtils.isEmpty(address.getNumber())) {
            text.append(", ").append(address.getNumber());
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            text.append(" - ").append(address.getCity());
        }
        return text.toString();
    }
}
