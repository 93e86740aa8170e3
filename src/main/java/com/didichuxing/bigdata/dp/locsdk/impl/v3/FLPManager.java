/*
 * Shares one fused location provider among listeners: the first requestListenFLP starts it and
 * removing the last listener stops it. While it runs, GPS fixes from GpsManager flow into the
 * provider. Fused fixes come back, get their timestamp adjusted by LocNTPHelper, are cached for
 * getFLPLocation and are passed to listeners on the work thread. When the provider asks for
 * network positions, a DIDI NLP request runs on its own dispatcher thread, and the results or an
 * error return on the main thread. Business state changes are mapped to integer codes and
 * forwarded to the provider.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;

import com.didi.flp.FLPLocationListener;
import com.didi.flp.FLPNlpManager;
import com.didi.flp.FusionLocationProvider;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Fused Location Provider
 */
public class FLPManager implements BizStateListener {

    /**
     * Non-null only between start and stop; tasks posted to other threads check it again when they
     * run.
     */
    private FusionLocationProvider mFLPProvider;
    private Context mContext;
    /**
     * Latest fused fix, written in the provider callback and cleared on stop.
     */
    private FLPLocation mFLPLocation;
    /**
     * Tag the provider attached to the latest NLP request; requestDIDINLP copies it before the
     * network call, because a following request may overwrite it before the result is posted.
     */
    private long mRequestTimeTag;
    private FLPNlpManager.NLPResultListener mNLPResultListener;
    /**
     * Wall-clock time taken just before a request is built, and used as the timestamp of every
     * NetLocation from that response.
     */
    private long mLocateTime;
    private GpsManager mGpsManager;

    /**
     * Forwards each GPS fix to the provider while one exists; registered with GpsManager in start
     * and removed in stop.
     */
    GpsManager.GPSListener mGPSListener = new GpsManager.GPSListener() {

        @Override
        public void onLocationChanged(OSLocationWrapper location) {
            if (mFLPProvider != null) {
                mFLPProvider.updateGPS(location.getLocation());
            }
        }
    };

    public interface FLPListener {

        void onLocationChanged(FLPLocation location);

        void onLocationErr(int errorCode);
    }

    /**
     * Its size acts as the reference count that starts and stops the provider; being
     * copy-on-write, it can be iterated on the work thread while listeners are added or removed.
     */
    CopyOnWriteArraySet<FLPListener> mListeners = new CopyOnWriteArraySet<>();

    public FLPLocation getFLPLocation() {
        return mFLPLocation;
    }

    /**
     * The single instance is created on the first getInstance call, and class initialization
     * ensures only one is made.
     */
    private static class InstanceHolder {

        static final FLPManager sInstance = new FLPManager();
    }

    public static FLPManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private FLPManager() {
    }

    /**
     * Only stores the context. start does nothing while it is null, so a first listener added
     * before init never starts the provider, and later listeners do not retry.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The NLP request thread and the NLP model are set up before mFLPProvider.start; GPS feeding
     * and biz state registration follow it.
     */
    private void start() {
        if (mContext != null) {
            ThreadDispatcher.getFlpRequestDidiNlpThread().start();

            mFLPProvider = FusionLocationProvider.getInstance(mContext.getApplicationContext());
            mFLPProvider.setFLPLogInterface(new IBamaiLogInterface() {
                @Override
                public void log(String msg) {
                    LogHelper.logBamai(msg);
                }
            });

            mFLPProvider.setFLPLocationListener(new FLPLocationListener() {

                @Override
                public void onLocationChanged(final FLPLocation flpLocation) {
                    // The fix is adjusted and cached on the callback thread; listeners are
                    // notified later on the work thread.
                    LocNTPHelper.adjustDIDIFLPTimestamp(flpLocation);
                    mFLPLocation = flpLocation;
                    ThreadDispatcher.getWorkThread().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyListenersLocation(flpLocation);
                        }
                    });
                }

                @Override
                public void onLocationError(final int err) {
                }
            });

            FLPNlpManager.getInstance(mContext).setNLPModel(new FLPNlpManager.INLPModel() {
                @Override
                public void requestNLPAsync(final long ts, final Location location) {
                    // Requests are queued on one dedicated thread, so they run one at a time, and
                    // each stores its tag just before it runs.
                    ThreadDispatcher.getFlpRequestDidiNlpThread().post(new Runnable() {
                        @Override
                        public void run() {
                            mRequestTimeTag = ts;
                            requestDIDINLP(location);
                        }
                    });
                }

                @Override
                public void setNLPResultListener(FLPNlpManager.NLPResultListener listener) {
                    mNLPResultListener = listener;
                }
            });

            mFLPProvider.start();

            mGpsManager = GpsManager.getInstance();
            mGpsManager.init(mContext);
            mGpsManager.requestListenGps(mGPSListener);

            BizManager.getIntance().registerBizStateListener(this);
        }
    }

    /**
     * Only requests whose valid flag is wifi or mixed go to the server; others post onNLPErr(0). A
     * null response or location list posts nothing, so the provider gets neither result nor error.
     */
    private void requestDIDINLP(Location location) {
        if (location == null) {
            return;
        }

        DIDINLPRequester requester = new DIDINLPRequester(mContext);
        requester.prepareNewRequestData();
        mLocateTime = System.currentTimeMillis();

        LocationServiceRequest request = requester.getRequestData();
        if (request.valid_flag == ValidFlagEnum.wifi.ordinal() || request.valid_flag == ValidFlagEnum.mixed.ordinal()) {

            final List<NetLocation> nlpResults = new ArrayList<>();
            final long requestTimeTag = mRequestTimeTag;
            ErrInfo errInfo = new ErrInfo();
            // The fix the provider supplied is added to the request as extra GPS data.
            requester.appendExtraGPSData(location);

            LocationServiceResponse response = requester.requestNetworkLocation(errInfo);
            if (response != null && response.locations != null) {
                for (location_info_t nlploc : response.locations) {
                    nlpResults.add(fromNLPResponseLoc(nlploc, mLocateTime));
                }

                // Results return on the main thread, tagged with the copy made before the blocking
                // request.
                ThreadDispatcher.getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mNLPResultListener != null) {
                            mNLPResultListener.onNLPResult(requestTimeTag, nlpResults);
                        }
                    }
                });
            }
        } else {
            ThreadDispatcher.getMainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (mNLPResultListener != null) {
                        mNLPResultListener.onNLPErr(0);
                    }
                }
            });
        }
    }

    /**
     * Takes the gcj coordinates from the response and stamps the local request time.
     */
    private NetLocation fromNLPResponseLoc(location_info_t locationInfo, long locateTime) {
        NetLocation netLocation = new NetLocation();
        netLocation.setTimeStamp(locateTime);
        netLocation.setAccuracy(locationInfo.accuracy);
        netLocation.setConfidence(locationInfo.confidence);
        netLocation.setLat(locationInfo.lat_gcj);
        netLocation.setLon(locationInfo.lon_gcj);
        return netLocation;
    }

    /**
     * Reverses start: it stops the NLP thread and the provider, detaches the GPS listener,
     * unregisters from biz state and clears the cached fix.
     */
    private void stop() {
        LogHelper.logBamai("FLPManager stop mFLPProvider=" + mFLPProvider + " mGpsManager=" + mGpsManager);
        ThreadDispatcher.getFlpRequestDidiNlpThread().stop();

        if (mFLPProvider != null) {
            mFLPProvider.stop();
            mFLPProvider = null;
        }
        if (mGpsManager != null) {
            mGpsManager.removeListenGps(mGPSListener);
            mGpsManager = null;
        }

        BizManager.getIntance().unregisterBizStateListener(this);
        mFLPLocation = null;
    }

    /**
     * Runs stop whenever the set ends up empty, even if this listener was never registered; it
     * shares a lock with requestListenFLP, so start and stop never interleave.
     */
    public synchronized void removeListenFLP(FLPListener listener) {
        mListeners.remove(listener);

        if (mListeners.size() == 0) {
            stop();
        }
    }

    /**
     * Starts the provider only on the step from zero listeners; the contains check keeps a
     * listener from being counted twice.
     */
    public synchronized void requestListenFLP(FLPListener listener) {
        if (mListeners.size() == 0) {
            start();
        }

        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private void notifyListenersLocation(FLPLocation flpLocation) {
        for (FLPListener listener : mListeners) {
            listener.onLocationChanged(flpLocation);
        }
    }

    /**
     * Maps the state, then forwards it on the work thread; the provider is checked there because
     * stop may have cleared it meanwhile, and unmapped states are dropped.
     */
    @Override
    public void onBizStateChanged(final BizState bizState, final String phone, final String orderId) {
        final int vdrBizState = convert2VDRBizState(bizState);
        LogHelper.logBamai("FLPManager.onBizStateChanged bizState=" + bizState
                + " phone=" + phone
                + " orderId=" + orderId
                + " vdrProvider.vaild=" + (mFLPProvider != null));
        ThreadDispatcher.getWorkThread().post(new Runnable() {

            @Override
            public void run() {
                if (mFLPProvider != null && vdrBizState != Integer.MIN_VALUE) {
                    mFLPProvider.onDriverStateChanged(vdrBizState, phone, orderId);
                }
            }
        });
    }

    /**
     * USER_DRIVER_START_OFF maps to 0, up to ORDER_CANCEL at 6; for example ORDER_ONTRIP gives 4.
     * Any other state returns Integer.MIN_VALUE, which onBizStateChanged does not forward.
     */
    private int convert2VDRBizState(BizState bizState) {
        switch (bizState) {
            case USER_DRIVER_START_OFF:
                return 0;
            case USER_DRIVER_END_OFF:
                return 1;
            case ORDER_PICKUP:
                return 2;
            case ORDER_WAIT:
                return 3;
            case ORDER_ONTRIP:
                return 4;
            case ORDER_COMPLETE:
                return 5;
            case ORDER_CANCEL:
                return 6;
            default:
                break;
        }

        return Integer.MIN_VALUE;
    }
}
