package com.didi.component.driverbar.model;

/**
 * How the new driver bars lay out the car: the default one puts plate and brand on one line, the
 * Japanese one shows the plate's prefix and the plate on their own.
 */
public enum DriverBarStyle {
    DEFAULT_STYLE,
    JAPAN_STYLE
}
