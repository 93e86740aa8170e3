// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map;

/** Stand-in map renderer (host): the map vendors. */
public enum MapVendor {
    DIDI, GOOGLE, HUAWEI
}
