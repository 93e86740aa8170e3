package com.didi.soda.customer.flutter;

import android.text.TextUtils;

/**
 * Pages of the food-delivery business drawn by Flutter. This build has no Flutter engine, so no
 * url is taken over by a Flutter page and the links go to their native page.
 */
public final class FlutterHelper {
    private static final String COUPON_CENTER_PATH = "couponCenter";

    private FlutterHelper() {
    }

    /** True when the url is the coupon center and a Flutter engine can draw it. */
    public static boolean interceptCouponsCenter(String url) {
        return isFlutterAvailable() && !TextUtils.isEmpty(url) && url.contains(COUPON_CENTER_PATH);
    }

    public static void openFlutterCouponCenter() {
        if (!isFlutterAvailable()) {
            return;
        }
    }

    private static boolean isFlutterAvailable() {
        return false;
    }
}
