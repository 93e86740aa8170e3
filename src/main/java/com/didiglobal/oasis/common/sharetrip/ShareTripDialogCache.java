package com.didiglobal.oasis.common.sharetrip;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the share-trip dialog needs ready before it opens: the trips whose share info was
 * asked for (order id to product id) and whether the trusted contacts must be loaded afresh.
 */
public final class ShareTripDialogCache {
    private static final ShareTripDialogCache INSTANCE = new ShareTripDialogCache();
    private final Map<String, Integer> mRequestedTrips = new HashMap<>();
    private boolean mTrustedContactsStale = true;

    private ShareTripDialogCache() {
    }

    public static ShareTripDialogCache getInstance() {
        return INSTANCE;
    }

    /** Notes the trip whose share info the dialog will show; a trip is asked for once. */
    public synchronized void getTripShareInfo(Activity activity, String orderId, int productId) {
        if (activity == null || orderId == null || mRequestedTrips.containsKey(orderId)) {
            return;
        }
        mRequestedTrips.put(orderId, productId);
    }

    /** The trusted contacts are read again, not from the cache, the next time the dialog opens. */
    public synchronized void loadingTrustedContactsWithNoCache() {
        mTrustedContactsStale = true;
    }
}
