// Stand-in for the address SDK's satellite (GNSS status) watcher: counts who has started it; there is no satellite signal here.
package com.sdk.poibase.util;

import android.content.Context;

public final class SatelliteManager {
    private static SatelliteManager sInstance;
    private int mStarted;

    private SatelliteManager() {
    }

    public static synchronized SatelliteManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SatelliteManager();
        }
        return sInstance;
    }

    public synchronized void start() {
        mStarted++;
    }

    public synchronized void stop() {
        mStarted = Math.max(0, mStarted - 1);
    }

    public synchronized boolean isRunning() {
        return mStarted > 0;
    }
}
