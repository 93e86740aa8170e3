package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.ProtoEnum;

/**
 * How a route is planned: driving or walking (protocol enum).
 */
public enum TravelMode implements ProtoEnum {
    DRIVING(0),
    WALKING(1);

    private final int value;

    TravelMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
