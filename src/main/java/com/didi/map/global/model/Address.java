package com.didi.map.global.model;

/**
 * The map flow's address: the same data as the address pages' address, built by the map's
 * converters from POI answers.
 */
public class Address extends com.didi.sdk.address.address.entity.Address {
}
