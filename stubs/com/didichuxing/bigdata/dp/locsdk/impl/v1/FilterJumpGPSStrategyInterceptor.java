// The location SDK's GPS jump filter (its own code is not here; written from the strategies that
// add it to the GPS manager): drops a fix that lies further from the last kept one than a car
// could have gone since (over 100 m/s), unless three fixes in a row were dropped (the device has
// really moved, e.g. after a flight).
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;

class FilterJumpGPSStrategyInterceptor implements StrategyInterceptor<Location> {

    private static final float MAX_SPEED_MPS = 100f;
    private static final int MAX_DROPPED = 3;

    private static FilterJumpGPSStrategyInterceptor sInstance;

    private Location mLastKept;
    private int mDropped;

    private FilterJumpGPSStrategyInterceptor() {
    }

    static synchronized FilterJumpGPSStrategyInterceptor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FilterJumpGPSStrategyInterceptor();
        }
        return sInstance;
    }

    @Override
    public synchronized Location intercept(Location target) {
        if (target == null) {
            return null;
        }
        if (mLastKept != null && mDropped < MAX_DROPPED) {
            long seconds = Math.max(1, Math.abs(target.getTime() - mLastKept.getTime()) / 1000);
            if (target.distanceTo(mLastKept) > MAX_SPEED_MPS * seconds) {
                mDropped++;
                return null;
            }
        }
        mLastKept = target;
        mDropped = 0;
        return target;
    }
}
