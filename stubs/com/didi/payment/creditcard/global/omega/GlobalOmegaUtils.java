// Stand-in for the card-binding SDK (a payment host): tracking of the add-card page.
package com.didi.payment.creditcard.global.omega;

import android.content.Context;

import com.didi.payment.base.tracker.PayTracker;

import java.util.HashMap;
import java.util.Map;

public final class GlobalOmegaUtils {
    private GlobalOmegaUtils() {
    }

    public static void trackAddCardPageSW(Context context, int bindType, String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("bind_type", bindType);
        PayTracker.trackEvent("gp_addcard_page_sw", params);
    }

    public static void trackAddCardPageReturnCK(Context context) {
        PayTracker.trackEvent("gp_addcard_return_ck");
    }

    public static void trackAddCardNetErrorPopupSW(Context context) {
        PayTracker.trackEvent("gp_addcard_neterror_popup_sw");
    }

    public static void trackAddCardNetErrorBackBtnCK(Context context) {
        PayTracker.trackEvent("gp_addcard_neterror_back_ck");
    }

    public static void trackAddCardNetErrorWaitBtnCK(Context context) {
        PayTracker.trackEvent("gp_addcard_neterror_wait_ck");
    }

    public static void trackOcrOperation(Context context, int bindType, Map<String, Object> params) {
        params.put("bind_type", bindType);
        PayTracker.trackEvent("gp_addcard_ocr_operation", params);
    }
}
