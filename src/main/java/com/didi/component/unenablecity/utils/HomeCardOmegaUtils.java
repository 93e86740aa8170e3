package com.didi.component.unenablecity.utils;

import com.didi.component.business.util.GlobalOmegaUtils;

/**
 * Tracking of the home's unable-city cards.
 */
public final class HomeCardOmegaUtils {

    private HomeCardOmegaUtils() {
    }

    /** A button of an unable-city card was pressed; type names the card (account_suspended, ...). */
    public static void sendUnableCityCardCk(String type) {
        GlobalOmegaUtils.trackEvent("gp_home_unablecity_card_ck", "type", type);
    }
}
