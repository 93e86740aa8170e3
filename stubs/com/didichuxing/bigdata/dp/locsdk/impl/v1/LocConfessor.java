// The location SDK's locating core (its own code is not here; written from its callers, the
// strategies and the manager stand-in): runs one strategy — PlayServiceLocationStrategy where
// Google's network location is on the device, DIDILocationStrategy elsewhere — asks it for a fix
// once every interval on the main thread, and hands retrieved and pushed fixes to one sink.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

public final class LocConfessor {

    /** Where a retrieved fix or its error goes. */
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
            mStrategy = Utils.isGoogleNlp(mContext)
                    ? new PlayServiceLocationStrategy(mContext) : new DIDILocationStrategy(mContext);
            mStrategy.setDirectLocationListener(new ILocationStrategy.LocationUpdateInternalListener() {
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

    public synchronized boolean isRunning() {
        return mStrategy != null;
    }

    public synchronized void setInterval(long interval) {
        mInterval = interval;
        if (mStrategy != null) {
            mStrategy.updateLocListenInterval(interval);
        }
    }

    public synchronized void setLocateMode(Config.LocateMode mode) {
        Config.setLocateMode(mode);
        if (mStrategy != null) {
            mStrategy.updateLocateMode(mode);
        }
    }
}
