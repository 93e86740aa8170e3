package com.didi.travel.psnger.model;

import com.didi.sdk.address.address.entity.Address;

import java.io.Serializable;

/**
 * A stop of the route as the order keeps it: the place and its status (0 still to come, so it may
 * be changed; otherwise passed).
 */
public class WayPointAddress implements Serializable {
    private Address address;
    private int status;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** A stop is valid once it has a place with a position. */
    public boolean valid() {
        return address != null && (address.latitude != 0 || address.longitude != 0);
    }
}
