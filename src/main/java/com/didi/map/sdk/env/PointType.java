/*
 * Kinds of route point with integer codes; getValue returns the code, and OTHER maps to -1.
 */
package com.didi.map.sdk.env;

public enum PointType {
    START(0), END(1), WAY_POINT(2), OTHER(-1);

    private int type;

    PointType(int type) {
        this.type = type;
    }

    // get
    public int getValue() {
        return type;
    }
}
