package com.didi.address;

import com.didi.sdk.address.address.entity.Address;

/** What the address (suggestion) page hands back: the chosen start and end, either may be null. */
public class AddressResult {
    public Address start;
    public Address end;

    @Override
    public String toString() {
        return "AddressResult{start=" + start + ", end=" + end + '}';
    }
}
