package com.didi.address;

import com.didi.sdk.address.address.entity.Address;

import java.io.Serializable;

/**
 * What the suggestion page chose: the start, the end, or a saved place ("common").
 */
public class AddressResult implements Serializable {
    public Address start;
    public Address end;
    public Address common;
    /** The start was picked on the map and wants to be moved onto the nearest road. */
    public boolean isStartNeedNearRoad;
}
