// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.internal;

/** Stand-in map renderer (host): the vendor side of a map element. */
public interface IMapElementDelegate {
}
