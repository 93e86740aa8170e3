package com.didi.map.sdk.env;

/**
 * The role the map is shown for. Only these two roles exist.
 */
public enum RoleType {

    PASSENGER, //普通乘客
    DRIVER //司机
}
