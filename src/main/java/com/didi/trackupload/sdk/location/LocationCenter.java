/*
 * Keeps the track upload's two location SDK subscriptions, normal and direct, as Stream objects
 * that share one application context and one last-position field. init must run first: without a
 * context a request does nothing and the interval stays -1. Each request removes the stream's
 * previous subscription, then asks the location manager for updates at the first interval mode not
 * below the asked interval. Each fix from either stream is converted, stored as the last effective
 * location and passed to that stream's listener.
 */
package com.didi.trackupload.sdk.location;

import android.content.Context;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * The track upload's positions: two streams from the location SDK (normal for gathering, direct
 * for uploading), each at the interval asked for, and the last good position.
 */
public final class LocationCenter {

    private static final LocationCenter INSTANCE = new LocationCenter();

    private Context mContext;
    private final Stream mNormal = new Stream();
    private final Stream mDirect = new Stream();
    private TrackLocationInfo mLastEffective;

    private LocationCenter() {
    }

    public static LocationCenter getIntance() {
        return INSTANCE;
    }

    /** Set up with the app's context (by the SDK's init). */
    public void init(Context context) {
        // Holding the application context rather than the caller's keeps a short-lived context out
        // of this singleton; a null context leaves the center unusable.
        mContext = context == null ? null : context.getApplicationContext();
    }

    /** The last position a stream got, or null. */
    public TrackLocationInfo getLastEffectiveLocation() {
        // Shared by both streams, so it holds whichever stream's fix arrived last.
        return mLastEffective;
    }

    public long getNormalLocationUpdateIntervalMillis() {
        // -1 while the normal stream has no subscription.
        return mNormal.intervalMillis;
    }

    public void requestNormalLocationUpdates(TrackLocationListener listener, long intervalMillis) {
        mNormal.request(listener, intervalMillis);
    }

    public void removeNormalLocationUpdates() {
        mNormal.remove();
    }

    public long getDirectNotifyLocationUpdateIntervalMillis() {
        return mDirect.intervalMillis;
    }

    public void requestDirectNotifyLocationUpdates(TrackLocationListener listener, long intervalMillis) {
        mDirect.request(listener, intervalMillis);
    }

    public void removeDirectNotifyLocationUpdates() {
        mDirect.remove();
    }

    static TrackLocationInfo convert(DIDILocation loc) {
        return new TrackLocationInfo(loc.getLongitude(), loc.getLatitude(), loc.getAccuracy(), loc.getTime());
    }

    /** The location SDK's interval mode nearest above the interval asked for. */
    static DIDILocationUpdateOption.IntervalMode modeFor(long intervalMillis) {
        // Returns the first mode, in declaration order, whose value is at least the asked
        // interval; an interval larger than every mode's value gets BATTERY_SAVE.
        for (DIDILocationUpdateOption.IntervalMode m : DIDILocationUpdateOption.IntervalMode.values()) {
            if (m.getValue() >= intervalMillis) {
                return m;
            }
        }
        return DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;
    }

    private final class Stream implements DIDILocationListener {
        long intervalMillis = -1;
        TrackLocationListener listener;

        void request(TrackLocationListener l, long interval) {
            // Dropping any earlier subscription first means a stream never holds two, and it
            // resets the interval to -1, so a null listener or missing context leaves the stream
            // off.
            remove();
            if (mContext == null || l == null) {
                return;
            }
            listener = l;
            intervalMillis = interval;
            DIDILocationManager manager = DIDILocationManager.getInstance(mContext);
            DIDILocationUpdateOption option = manager.getDefaultLocationUpdateOption();
            option.setModuleKey("trackupload");
            option.setInterval(modeFor(interval));
            manager.requestLocationUpdates(this, option);
        }

        void remove() {
            // A non-null listener means a subscription was made, because the listener is set only
            // after the context check.
            if (listener != null && mContext != null) {
                DIDILocationManager.getInstance(mContext).removeLocationUpdates(this);
            }
            listener = null;
            intervalMillis = -1;
        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            // Fixes that arrive after remove, when the listener is null, are dropped and do not
            // change the last location.
            if (location == null || listener == null) {
                return;
            }
            TrackLocationInfo info = convert(location);
            mLastEffective = info;
            listener.onLocationChanged(info);
        }

        @Override
        public void onStatusUpdate(String prd, int status, String msg) {
        }

        @Override
        public void onLocationError(int errorCode, ErrInfo info) {
            if (listener != null) {
                // Passes the error info's string form, or empty text when the SDK gives none.
                listener.onLocationError(errorCode, info == null ? "" : String.valueOf(info));
            }
        }
    }
}
