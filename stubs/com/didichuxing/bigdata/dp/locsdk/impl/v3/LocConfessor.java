// The location SDK's locating core for the v3 strategies (its own code is not here; written from
// its callers, the strategies and the manager stand-in): runs GlobalLocationStrategy (the device's
// own sources: Google fused, OS network and GPS fixes, and DiDi network location where allowed)
// when only the device's own location is to be used abroad, else DIDILocationStrategy (GPS or fused
// fixes first, then network location); asks it for a fix once every interval on the main thread,
// and hands retrieved and pushed fixes to one sink.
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
    private boolean mGlobal;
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

    /**
     * Starts the strategy asked for (stopping another one), or applies the current settings to the
     * running one; (re)starts the loop with a turn at once.
     */
    public synchronized void start(String appId, boolean onlyOSLocationAbroad, final RetrieveLocationCallback sink) {
        mSink = sink;
        if (mStrategy != null && mGlobal != onlyOSLocationAbroad) {
            mStrategy.stop();
            mStrategy = null;
        }
        if (mStrategy != null) {
            mStrategy.appyCurrentConfig(mInterval);
        } else {
            mGlobal = onlyOSLocationAbroad;
            mStrategy = onlyOSLocationAbroad
                    ? new GlobalLocationStrategy(mContext) : new DIDILocationStrategy(mContext);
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
