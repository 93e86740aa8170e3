package com.didi.common.map;

/** Stand-in map renderer (host): the map vendors. */
public enum MapVendor {
    DIDI, GOOGLE, HUAWEI
}
