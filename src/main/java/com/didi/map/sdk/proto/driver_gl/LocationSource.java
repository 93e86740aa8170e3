package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.ProtoEnum;

/**
 * Where a driver fix of the route protocol came from (protocol enum).
 */
public enum LocationSource implements ProtoEnum {
    GPS(0),
    Network(1);

    private final int value;

    LocationSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
