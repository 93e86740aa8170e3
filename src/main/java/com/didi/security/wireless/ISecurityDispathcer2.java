/*
 * Extends ISecurityDispatcher with one extra query that returns the device IMEI as a string.
 */
package com.didi.security.wireless;

public abstract interface ISecurityDispathcer2 extends ISecurityDispatcher {
    public abstract String getIMEI();
}
