package com.quavaro.v2.util;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/** The geocoder's matches as the list the results dialog takes in its arguments. */
public final class AddressListMapper {
    private AddressListMapper() {
    }

    public static ArrayList<Address> map(List<Address> addresses) {
        return SerializationUtil.getArrayList(addresses == null ? new ArrayList<Address>() : addresses);
    }
}
