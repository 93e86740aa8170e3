package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of order a route is planned for (protocol enum).
 */
public enum EpfOrderType implements ProtoEnum {
    EPF_ORDER_TYPE_NORMAL(0),
    EPF_ORDER_TYPE_CARPOOL(1);

    private final int value;

    EpfOrderType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
