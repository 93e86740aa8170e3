/*
 * Sends the show and click tracking events of the unpaid-cash intercept card through
 * GlobalOmegaUtils. Each event carries the card's type and link.
 */
package com.didi.component.servicecontrol.utils;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.travel.psnger.model.response.CashUnPayInterceptInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the unpaid-cash intercept card: shown and clicked.
 */
public final class ServiceControlOmegaUtils {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private ServiceControlOmegaUtils() {
    }

    public static void sendServiceControlCardSW(CashUnPayInterceptInfo info) {
        GlobalOmegaUtils.trackEvent("gp_unpaid_intercept_card_sw", params(info));
    }

    public static void sendServiceControlCardCK(CashUnPayInterceptInfo info) {
        GlobalOmegaUtils.trackEvent("gp_unpaid_intercept_card_ck", params(info));
    }

    /**
     * A null info gives an empty map, so the event is still sent, just without type and link.
     */
    private static Map<String, Object> params(CashUnPayInterceptInfo info) {
        Map<String, Object> params = new HashMap<>();
        if (info != null) {
            params.put("type", info.type);
            params.put("link", info.link);
        }
        return params;
    }
}
