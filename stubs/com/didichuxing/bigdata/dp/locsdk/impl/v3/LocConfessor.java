// The location SDK's locating core for the v3 global strategy (its own code is not here; written
// from its callers, the strategy and the manager stand-in): runs GlobalLocationStrategy (the
// device's own sources: Google fused, OS network and GPS fixes, and DiDi network location where
// allowed), asks it for a fix once every interval on the main thread, and hands retrieved and
// pushed fixes to one sink.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public final class LocConfessor {

    public interface RetrieveLocationCallback {
        void onLocationChanged(DIDILocation location);

        void onLocationError(int errNo, ErrInfo errInfo);
    }

    private static LocConfessor sInstance;

    private Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private ILocationStrategy mStrategy;
    private RetrieveLocationCallback mSink;
    private volatile long mInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            ILocationStrategy strategy;
            synchronized (LocConfessor.this) {
                strategy = mStrategy;
            }
            if (strategy != null) {
                strategy.retrieveLocation(mSink);
                mMain.postDelayed(this, mInterval);
            }
        }
    };

    private LocConfessor(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocConfessor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocConfessor(context);
        } else if (sInstance.mStrategy == null && context != null) {
            // A stopped core starts again on the context it is asked with now.
            sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sInstance;
    }

    /** Starts the strategy once, and (re)starts the loop with a turn at once. */
    public synchronized void start(String appId, final RetrieveLocationCallback sink) {
        mSink = sink;
        if (mStrategy == null) {
            mStrategy = new GlobalLocationStrategy(mContext);
            mStrategy.setDirectLocationListener(new LocationUpdateInternalListener() {
                @Override
                public void onLocationUpdate(DIDILocation location, long timestamp) {
                    if (location != null) {
                        sink.onLocationChanged(location);
                    }
                }

                @Override
                public void onLocationErr(ErrInfo err, long timestamp) {
                    sink.onLocationError(err.getErrNo(), err);
                }

                @Override
                public void onStatusUpdate(String provider, int status) {
                }
            });
            mStrategy.updateLocListenInterval(mInterval);
            mStrategy.start(appId);
        }
        mMain.removeCallbacks(mLoop);
        mMain.post(mLoop);
    }

    public synchronized void stop() {
        mMain.removeCallbacks(mLoop);
        if (mStrategy != null) {
            mStrategy.stop();
            mStrategy = null;
        }
    }
}
