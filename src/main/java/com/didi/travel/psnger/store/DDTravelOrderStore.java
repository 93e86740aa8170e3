package com.didi.travel.psnger.store;

import com.didi.travel.psnger.model.response.CarOrder;

/**
 * Holds the passenger's current ride order (null when there is none).
 */
public final class DDTravelOrderStore {

    private static volatile CarOrder sOrder;

    private DDTravelOrderStore() {
    }

    public static CarOrder getOrder() {
        return sOrder;
    }

    public static void setOrder(CarOrder order) {
        sOrder = order;
    }
}
