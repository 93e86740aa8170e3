package com.didi.sdk.global.sign.model.local;

/**
 * One pay method row of the pay-method page (its promotion and method lists); the page's
 * pieces that show a row read it from the method's own model.
 */
public class PayMethodItemInfo {
}
