package com.sdk.poibase;

/**
 * Which place service a POI request goes to.
 */
public enum PoiBizType {
    TYPE_GLOBAL
}
