package com.didi.sdk.messagecenter.pb;

/**
 * The stage of the passenger's order that a car-position request is made for: the home page (no
 * order), waiting for the driver to pick up, on the trip. The value is what the request carries.
 */
public enum OrderStat {
    HomePage(0),
    WaitPick(1),
    OnTrip(2);

    private final int value;

    OrderStat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
