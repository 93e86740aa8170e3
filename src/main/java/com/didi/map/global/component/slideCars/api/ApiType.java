package com.didi.map.global.component.slideCars.api;

/**
 * Which nearby-car request is sent: one car level, or all levels at once.
 */
public enum ApiType {
    SINGLE,
    MULTI
}
