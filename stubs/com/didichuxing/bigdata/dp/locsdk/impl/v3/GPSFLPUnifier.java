// The location SDK's one source of GPS and fused fixes for the v3 DiDi strategy (its own code is
// not here; written from the strategy): with FLP on, the fused provider's fixes (FLPManager, fed
// with the device's GPS); with it off, the GPS fixes. Each fix goes to the listeners and is kept;
// it is valid for a request while younger than 5 s. Fixes are kept in WGS-84, as the device gives them.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.SystemClock;

import com.didi.flp.data_structure.FLPLocation;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class GPSFLPUnifier {
    private static final long VALID_MILLIS = 5000L;
    /** No fix for two minutes: GPS is started again (as the v1 strategy does). */
    private static final long REBOOT_MILLIS = 120000L;

    private static final GPSFLPUnifier INSTANCE = new GPSFLPUnifier();

    private final Set<LocationUpdateInternalListener> mListeners = new CopyOnWriteArraySet<>();
    private Context mContext;
    private boolean mUseFlp;
    private boolean mRunning;
    private long mStartTick;
    private volatile DIDILocation mLast;
    private volatile long mLastTick;

    private final GpsManager.GPSListener mGpsListener = new GpsManager.GPSListener() {
        @Override
        public void onLocationChanged(OSLocationWrapper location) {
            dispatch(DIDILocation.loadFromSystemLoc(location, ETraceSource.gps, Utils.getCoordinateType()));
        }
    };

    private final FLPManager.FLPListener mFlpListener = new FLPManager.FLPListener() {
        @Override
        public void onLocationChanged(FLPLocation location) {
            DIDILocation fix = new DIDILocation(location.getLatitude(), location.getLongitude());
            fix.setAltitude(location.getAltitude());
            fix.setAccuracy(location.getAccuracy());
            fix.setBearing(location.getBearing());
            fix.setSpeed(location.getSpeed());
            fix.setTime(location.getTime());
            fix.setProvider(location.getProvider());
            fix.setSource(FLPLocation.PROVIDER_VDR.equals(location.getProvider())
                    ? DIDILocation.SOURCE_FLP_INERTIAL : DIDILocation.SOURCE_GPS);
            dispatch(fix);
        }

        @Override
        public void onLocationErr(int errorCode) {
        }
    };

    static GPSFLPUnifier getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mUseFlp = Config.getUseFlp();
    }

    synchronized void requestListenLoc(LocationUpdateInternalListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        startSource();
    }

    synchronized void removeListenLoc(LocationUpdateInternalListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
        if (mListeners.isEmpty()) {
            stopSource();
        }
    }

    /** The last fix while it is younger than 5 s, else null. */
    DIDILocation getValidGPSFLPLocation() {
        DIDILocation last = mLast;
        return last != null && SystemClock.elapsedRealtime() - mLastTick <= VALID_MILLIS ? last : null;
    }

    /** The last fix in WGS-84. */
    DIDILocation getGPSFLPLocationWGS84() {
        return mLast;
    }

    /** Starts GPS again when it has given nothing for two minutes since it (re)started. */
    synchronized void tryRebootGPS() {
        long now = SystemClock.elapsedRealtime();
        if (mRunning && !mUseFlp && now - Math.max(mStartTick, mLastTick) > REBOOT_MILLIS) {
            com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.getInstance()
                    .reset(mContext, Config.getFinalLocateMode());
            mStartTick = now;
        }
    }

    synchronized void applyUseFlp(boolean useFlp) {
        if (useFlp != mUseFlp) {
            stopSource();
            mUseFlp = useFlp;
            if (!mListeners.isEmpty()) {
                startSource();
            }
        }
    }

    synchronized void applyLocateMode(Config.LocateMode mode, long interval) {
        if (mRunning && !mUseFlp) {
            com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.getInstance().reset(mContext, mode);
        }
    }

    private void startSource() {
        if (mRunning || mContext == null) {
            return;
        }
        mRunning = true;
        mStartTick = SystemClock.elapsedRealtime();
        if (mUseFlp) {
            FLPManager.getInstance().init(mContext);
            FLPManager.getInstance().requestListenFLP(mFlpListener);
        } else {
            GpsManager.getInstance().init(mContext);
            GpsManager.getInstance().requestListenGps(mGpsListener);
        }
    }

    private void stopSource() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        if (mUseFlp) {
            FLPManager.getInstance().removeListenFLP(mFlpListener);
        } else {
            GpsManager.getInstance().removeListenGps(mGpsListener);
        }
        mLast = null;
    }

    private void dispatch(DIDILocation fix) {
        if (fix == null) {
            return;
        }
        mLast = fix;
        mLastTick = SystemClock.elapsedRealtime();
        for (LocationUpdateInternalListener listener : mListeners) {
            listener.onLocationUpdate(fix, 0L);
        }
    }
}
