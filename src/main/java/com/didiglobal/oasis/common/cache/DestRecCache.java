/*
 * Holds one app-wide snapshot of start and end addresses plus a payment choice, readable only
 * within 15 minutes (900,000 ms) of the last non-empty setCache call. Expiry uses
 * SystemClock.elapsedRealtime, so wall-clock changes do not affect it and time spent in sleep
 * still counts. setPayment does not restart the window, and payment values are returned only while
 * the address window is valid; otherwise the getters return -1 or an empty string.
 */
package com.didiglobal.oasis.common.cache;

import android.content.Context;
import android.os.SystemClock;

import com.didi.sdk.address.address.entity.Address;

/**
 * 缓存起终点地址及支付方式，有效期15分钟
 */
public class DestRecCache {

    private static final long CACHE_VALID_DURATION = 1000 * 60 * 15;
    private static DestRecCache sInstance;

    private Context mAppContext;

    private Address mStartAddress;
    private Address mEndAddress;
    private long mCacheValidThreshold = -1;
    private int mPayType = -1;
    private String mCardIndex = "";

    private DestRecCache(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public synchronized static DestRecCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DestRecCache(context);
        }
        return sInstance;
    }

    public Address getStartAddress() {
        if (isValid()) {
            return mStartAddress;
        }
        return null;
    }

    public Address getEndAddress() {
        if (isValid()) {
            return mEndAddress;
        }
        return null;
    }

    public void setCache(Address startAddress, Address endAddress) {
        mStartAddress = startAddress;
        mEndAddress = endAddress;
        if (startAddress == null && endAddress == null) {
            // -1 is below any elapsedRealtime value, so clearing both addresses makes the cache
            // invalid at once.
            mCacheValidThreshold = -1;
        } else {
            mCacheValidThreshold = SystemClock.elapsedRealtime() + CACHE_VALID_DURATION;
        }
    }

    public int getPayType() {
        if (isValid()) {
            return mPayType;
        }
        return -1;
    }

    public String getCardIndex() {
        if (isValid()) {
            return mCardIndex;
        }
        return "";
    }


    public void setPayment(int paytype, String card) {
        mPayType = paytype;
        mCardIndex = card;
    }

    public boolean isValid() {
        // Before the first non-empty setCache, the threshold is still its initial -1, so this
        // returns false.
        return SystemClock.elapsedRealtime() <= mCacheValidThreshold;
    }
}
