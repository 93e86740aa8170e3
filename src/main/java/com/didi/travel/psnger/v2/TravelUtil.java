package com.didi.travel.psnger.v2;

import com.didi.component.common.net.CarRequest;
import com.didi.sdk.app.DIDIApplication;
import com.didi.travel.psnger.common.net.base.ITravelOrderListener;

/**
 * The new trip flow's requests, made within a trip session.
 */
public final class TravelUtil {

    private TravelUtil() {
    }

    /** Fetches the order's detail; the session only names the trip the request belongs to. */
    public static void getOrderDetail(Session session, String oid, ITravelOrderListener listener) {
        CarRequest.getOrderDetail(DIDIApplication.getAppContext(), oid, listener);
    }

    /** The key of the store that holds the order's data in the new trip flow. */
    public static String generateCarOrderStoreKey(String oid) {
        return "car_order_" + oid;
    }
}
