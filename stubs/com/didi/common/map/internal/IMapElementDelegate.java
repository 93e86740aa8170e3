package com.didi.common.map.internal;

/** Stand-in map renderer (host): the vendor side of a map element. */
public interface IMapElementDelegate {
}
