/*
 * Declares one deprecated class holding a single string constant named for sensitive tagging.
 */
package com.didi.sdk.payment.util;

@Deprecated
public class PaymentConstant {
    public static final String TAG_SENSITIVE = "sensitive";
}
