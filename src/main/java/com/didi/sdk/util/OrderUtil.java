/*
 * Only the exact order type "dache" counts as a taxi order; null or any other value returns false.
 */
package com.didi.sdk.util;

import android.text.TextUtils;

public class OrderUtil {

    public static boolean isTaxiOrder(String orderType) {
        if (TextUtils.equals(orderType, "dache")) {
            return true;
        }
        return false;
    }
}
