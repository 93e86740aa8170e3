/*
 * Process-wide cache of driver trips keyed by trip id, together with the trip currently being
 * served. Trips go into a ConcurrentHashMap, while the current-trip pointer is read and replaced
 * under a private lock; saving or updating a trip whose id matches the current one also swaps the
 * current pointer, so both views hold the same object. Trips lacking an id or a current order are
 * ignored by saveTrip and updateTrip.
 */
package com.didi.oasis.orderflow;

import android.text.TextUtils;

import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.utils.TextUtil;

import java.util.concurrent.ConcurrentHashMap;

public final class DrvOrderCache {

    public String matchListTripId;

    private final ConcurrentHashMap<String, DrvTripDetail> mTripMap = new ConcurrentHashMap<>();
    private DrvTripDetail mCurrentServingTrip;
    private final Object mLock = new Object();

    private DrvOrderCache() {
    }

    private static class SingletonHolder {
        /**
         * The JVM initialises this holder class once, on the first getInstance call, so a single
         * instance is created.
         */
        private static final DrvOrderCache INSTANCE = new DrvOrderCache();
    }

    public static DrvOrderCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public DrvTripDetail getCurrentTrip() {
        synchronized (mLock) {
            return mCurrentServingTrip;
        }
    }

    public DrvOrderDetail getCurrentOrder() {
        synchronized (mLock) {
            return null == mCurrentServingTrip ? null : mCurrentServingTrip.current_order;
        }
    }

    public int getCurrentOrderStatus() {
        DrvOrderDetail order = getCurrentOrder();
        // -1 stands for no current trip or no current order, for example before setCurrentTrip has
        // been called.
        return order != null ? order.getStatus() : -1;
    }

    public void setCurrentTrip(DrvTripDetail tripDetail) {
        synchronized (mLock) {
            mCurrentServingTrip = tripDetail;
        }
    }

    public void saveTrip(DrvTripDetail tripDetail) {
        if (isNullOrder(tripDetail)) {
            return;
        }
        synchronized (mLock) {
            if (mCurrentServingTrip != null &&
                    tripDetail.trip_id.equals(mCurrentServingTrip.trip_id)) {
                mCurrentServingTrip = tripDetail;
            }
        }
        mTripMap.put(tripDetail.trip_id, tripDetail);
    }

    public void delete(String tripId) {
        if (TextUtil.isEmpty(tripId)) {
            return;
        }
        mTripMap.remove(tripId);
    }

    public void clearOrderList() {
        mCurrentServingTrip = null;
        mTripMap.clear();
    }

    public void updateTrip(DrvTripDetail tripDetail) {
        if (isNullOrder(tripDetail)) {
            return;
        }
        mTripMap.put(tripDetail.trip_id, tripDetail);
        synchronized (mLock) {
            if (mCurrentServingTrip != null &&
                    tripDetail.trip_id.equals(mCurrentServingTrip.trip_id)) {
                mCurrentServingTrip = tripDetail;
            }
        }
    }

    public DrvTripDetail getTrip(String tripId) {
        if (TextUtils.isEmpty(tripId)) {
            return null;
        }
        return mTripMap.get(tripId);
    }

    private boolean isNullOrder(DrvTripDetail tripDetail) {
        // A trip counts as null when the object or its current_order is null or its trip_id is
        // empty; such trips never enter the map.
        return tripDetail == null || tripDetail.current_order == null
                || TextUtil.isEmpty(tripDetail.trip_id);
    }
}
