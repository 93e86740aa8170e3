/*
 * Wraps the Android GPS provider as one shared instance that passes fixes to a single GPSListener
 * and to any number of passive listeners. init registers a GPS status listener and then starts
 * either continuous updates at up to one per second (null or high-accuracy mode) or a one-shot
 * request (power-saving mode); destroy undoes this, and reset calls destroy and then init. Each
 * fix goes through receiveLocation, which drops incorrect fixes and disallowed mock fixes, gates
 * on justify, adjusts the timestamp, and caches the fix with its local receive time in
 * gpsLocation. isGpsLocationValid ages that cache out after mGpsValidateInterval. One-shot
 * requests are posted on the work thread and cancelled by a timeout task, passive-listener changes
 * run on the main thread, and provider status changes and start failures are broadcast as numeric
 * codes.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.didichuxing.bigdata.dp.locsdk.util.MockLocationChecker;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gps监听管理类
 */
public class GpsManager extends LocBizWraper<Location> {

    /**
     * Set in init and nulled in destroy; a null value makes destroy,
     * getLastValidSystemGpsLocation, startGpsStatusMonitor and dispatchGpsStatusChange return
     * without acting.
     */
    private LocationManager mLocationManager;

    /**
     * Maximum age in ms of gpsLocation, measured from its local receive time in
     * isGpsLocationValid; init sets it to 30000.
     */
    private long mGpsValidateInterval;

    /**
     * Latest accepted fix paired with the wall-clock time it arrived. It is cleared when the
     * provider is disabled, on destroy, and when isGpsLocationValid finds it too old.
     */
    private OSLocationWrapper gpsLocation = null;

    /**
     * Boot time of the last satellite summary log line, used to limit that log to one line per 10
     * s.
     */
    private long mLastLogGpsEventTime;

    private Context mContext;

    private GPSListener mGPSLisener;

    /**
     * Boot time of the last processed satellite-status event; 0 means none yet, so the first event
     * is never throttled.
     */
    private long mLastGpsEvent = 0;

    private GpsStatus mGpsStat = null;

    /**
     * Sum of the SNR of every satellite counted in the last processed event, not an average.
     */
    private float mGpsSignalLevel = 0;

    private int mSatelliteNumber = 0;

    /**
     * When false, init skips status monitoring and all location requests, and the single-GPS
     * request and removal return at once.
     */
    private boolean mHasGpsProvider = false;

    /**
     * Lead time subtracted in delayExecuteSingleGpsLocate so the one-shot request starts early; a
     * delay of 10000 ms is posted after 6000 ms.
     */
    private long mSingleGPSPriorTime = 4000;

    /**
     * Timeout after which WaitSingleGPSTask drops a one-shot request that has not delivered a fix.
     */
    private long mWaitSingleGPSTime = 8000;// 8s

    private Runnable mWaitSingleGPSTask = new WaitSingleGPSTask();

    private Runnable mSingleGPSLocateTask  = new SingleGPSLocateTask();

    /**
     * Boot time of the latest status event or location callback, stamped even for fixes later
     * rejected; exposed by getReceiveGpsSignalTime.
     */
    private long mGetGpsSignalTime = 0;

    private GpsStatus.Listener mGpsStatusMonitor = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            // Stamped before dispatch, so any status event counts as a signal even when
            // dispatchGpsStatusChange returns early.
            mGetGpsSignalTime = Utils.getTimeBoot();
            dispatchGpsStatusChange(event);
        }
    };

    /**
     * Wall-clock time of the last location log line, limiting it to one line per 15 s.
     */
    private long mGpsBamaiLogTime = 0;

    /**
     * Listener for continuous updates; it stays registered until stopContinuosGpsLocate.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            receiveLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            receiveStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.logBamai("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.logBamai("gps provider disabled");
            // Dropping the cached fix makes isGpsLocationValid return false until a new fix
            // arrives.
            gpsLocation = null;
        }
    };

    private SingleGPSLocationListener mSingleLocationListener = new SingleGPSLocationListener();

    /**
     * Listener for one-shot requests; mIsUsing marks a request in flight, so requestSingleGps will
     * not stack a second one.
     */
    private class SingleGPSLocationListener implements LocationListener {

        private boolean mIsUsing = false;

        public boolean isUsing() {
            return mIsUsing;
        }

        public void setIsUsing(boolean mIsUsing) {
            this.mIsUsing = mIsUsing;
        }

        public SingleGPSLocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            // Clearing the flag, cancelling the timeout and unregistering before the fix is
            // handled lets a later requestSingleGps start afresh; the fix then takes the same path
            // as continuous fixes.
            setIsUsing(false);
            removeWaitSingleGPSTask();
            removeListenSingleGps();
            receiveLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            receiveStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.logBamai("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.logBamai("gps provider disabled");
            gpsLocation = null;
        }
    }

    /**
     * Acts only for the "gps" provider: OUT_OF_SERVICE broadcasts status 1024 and AVAILABLE
     * broadcasts 768, while TEMPORARILY_UNAVAILABLE is only logged.
     */
    private void receiveStatus(String provider, int status, Bundle extras) {
        if ("gps".equals(provider)) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    notifyGPSStatus(LocationManager.GPS_PROVIDER, 1024);
                    LogHelper.logBamai("gps provider out of service");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogHelper.logBamai("gps provider temporarily unavailable");
                    break;
                case LocationProvider.AVAILABLE:
                    notifyGPSStatus(LocationManager.GPS_PROVIDER, 768);
                    LogHelper.logBamai("gps provider available");
                    break;
                default:
                    break;
            }
        }
    }

    private void receiveLocation(Location location) {
        // Stamped before any check, so a fix that is rejected below still counts as a received
        // signal.
        mGetGpsSignalTime = Utils.getTimeBoot();
        if (!Utils.locCorrect(location)) {
            return;
        }
        boolean isMocked = Utils.isMockLocation(location);
        // The mock flag is recorded globally even when the fix is then dropped.
        Utils.setIsGpsMocked(isMocked);
        if (isMocked && !DIDILocationManagerImpl.enableMockLocation) {
            LogHelper.logBamai("on gps callback, mock loc and disable mock!");
            return;
        }
        long systemTime = System.currentTimeMillis();
        if (systemTime - mGpsBamaiLogTime > 15 * 1000) {
            LogHelper.forceLogBamai("-onLocationChanged-: type gps, location: " + location.getLongitude()
                    + "," + location.getLatitude() + ", " + location.getSpeed() + ", "
                    + location.getBearing() + ", " + location.getAccuracy() + ", " + location.getTime());
            mGpsBamaiLogTime = systemTime;
        }

        // Read once into a local so the null check and the callback use the same listener even if
        // setLocationListener replaces it meanwhile.
        final GPSListener gpsLocationListener = mGPSLisener;
        final Location justifyedLocation = justify(location);
        // If justify returns null or no listener is set, the fix is discarded and gpsLocation
        // keeps its previous value.
        if (justifyedLocation != null && gpsLocationListener != null) {
            // justify's result only gates acceptance; the original location, with its timestamp
            // adjusted, is what gets cached and delivered.
            LocNTPHelper.adjustSystemLocationTimestamp(location);
            long locLocalTime = System.currentTimeMillis();
            // The wall-clock receive time is what isGpsLocationValid ages against, not the fix's
            // own time.
            this.gpsLocation = new OSLocationWrapper(location, locLocalTime);
            gpsLocationListener.onLocationChanged(gpsLocation.getLocation());
            SensorMonitor.getInstance(mContext).setGpsFixedTimestamp(locLocalTime);
        }
    }

    public interface GPSListener {

        public void onLocationChanged(Location location);

    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private GpsManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final GpsManager sInstance = new GpsManager();
    }

    public static GpsManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * 初始化GPS监听
     *
     * @param context           上下文
     */
    public void init(Context context, Config.LocateMode mode) {
        // A null context leaves the manager uninitialized, so a later destroy returns at once.
        if (context == null) {
            return;
        }

        mContext = context;

        mGpsValidateInterval = 30000L;

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mHasGpsProvider = Utils.hasGpsProvider(mLocationManager);
        if (!mHasGpsProvider) {
            LogHelper.logBamai("initGpsListeners: does not found gps provider");
        } else {
            // The result of the extra command is only logged, and any exception is swallowed so
            // init continues.
            try {
                // 强制注入xtra数据
                LogHelper.logBamai("using agps: " + mLocationManager.sendExtraCommand("gps", "force_xtra_injection", null));
            } catch (Exception ex) {
            }
            startGpsStatusMonitor();
            // A null mode is treated as high accuracy; any other mode gets status monitoring
            // without location requests.
            if (mode == null || mode == Config.LocateMode.HIGH_ACCURATE) {// 高精度使用持续定位
                startContinousGpsLocate();
            } else if (mode == Config.LocateMode.SAVE_GPS_POWER) {// 省电模式使用 单gps定位
                requestSingleGps();
            }
        }
    }

    /**
     * 移除单GPS监听
     *
     */
    private void removeListenSingleGps() {
        if (!mHasGpsProvider) {
            return;
        }
        try {
            mLocationManager.removeUpdates(mSingleLocationListener);
            // The flag is cleared only if removeUpdates did not throw.
            mSingleLocationListener.setIsUsing(false);
        } catch (Throwable e) {
            LogHelper.logBamai("remove single GPS exception, " + e.getMessage());
        }
    }

    /**
     * 延迟请求一次单gps，提前mSingleGPSPriorTime执行
     * @param delay 延迟时间(ms)
     */
    public void delayExecuteSingleGpsLocate(long delay) {
        // A delay of 3000 ms is at most the 4000 ms lead, so the task is posted with 0 delay.
        if ((delay - mSingleGPSPriorTime) > 0) {
            delay -= mSingleGPSPriorTime;
        } else {
            delay = 0;
        }
        // The same Runnable instance is always posted, so removeSingleGpsTask cancels every
        // pending copy; copies that still run are ignored while a request is in flight.
        ThreadDispatcher.getWorkThread().postDelayed(mSingleGPSLocateTask, delay);
    }

    /**
     * 请求一次单gps
     *
     */
    private void requestSingleGps() {
        if (!mHasGpsProvider) {
            return;
        }
        if (mSingleLocationListener.isUsing()) {
            return;
        }
        try {
            // Callbacks arrive on the calling thread's looper: the work thread when run via
            // SingleGPSLocateTask, otherwise the thread that called init.
            mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mSingleLocationListener, Looper.myLooper());
            mSingleLocationListener.setIsUsing(true);
            // The timeout is posted only after the request succeeded, so a failed request leaves
            // no timeout pending.
            ThreadDispatcher.getWorkThread().postDelayed(mWaitSingleGPSTask, mWaitSingleGPSTime);
        } catch (SecurityException e) {
            handleStartGpsException(e);
        } catch (Throwable e) {
            handleStartGpsException(e);
        }
    }

    /**
     * 开启gps持续监听
     *
     */
    private void startContinousGpsLocate() {
        try {
            // A minimum time of 1000 ms and a minimum distance of 0 m deliver each fix the
            // provider reports, at most about once per second.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mLocationListener,
                    Looper.myLooper());
        } catch (SecurityException e) {
            handleStartGpsException(e);
        } catch (Throwable e) {
            handleStartGpsException(e);
        }
    }

    /**
     * 重启gps策略
     */
    public void reset(Context context, Config.LocateMode mode) {
        // Listeners are removed before init registers new ones, so they are not registered twice;
        // destroy does nothing if mLocationManager is already null.
        destroy();
        init(context, mode);
    }

    /**
     * 处理gps定位失败异常
     */
    private void handleStartGpsException(Throwable e) {
        LogHelper.logBamai("initGpsListeners exception, " + e.getMessage());
        // A SecurityException is broadcast as 512 and any other failure as 1024.
        notifyGPSStatus(LocationManager.GPS_PROVIDER, e instanceof SecurityException ? 512 : 1024);
    }

    /**
     * 移除等待单gps任务
     */
    private void removeWaitSingleGPSTask() {
        ThreadDispatcher.getWorkThread().removeCallbacks(mWaitSingleGPSTask);
    }

    /**
     * The timeout only unregisters the listener and clears its flag; it broadcasts no status and
     * leaves gpsLocation untouched.
     */
    private class WaitSingleGPSTask implements Runnable {
        @Override
        public void run() {
            removeListenSingleGps();
        }
    }

    /**
     * Returns the system's last known GPS fix only if it is correct, under 8 s old, not a
     * disallowed mock and accepted by justify, wrapped with the current wall time. It returns null
     * otherwise, including before init, after destroy, and on any exception, and it never updates
     * gpsLocation.
     */
    public OSLocationWrapper getLastValidSystemGpsLocation() {
        if (mLocationManager != null) {
            try {
                Location loc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc == null) {
                    return null;
                }
                if (Utils.isMockLocation(loc) && !DIDILocationManagerImpl.enableMockLocation) {
                    return null;
                }
                long deltaTime = 0;
                // Age uses elapsed realtime where the API has it: realtime 100000 ms and boot time
                // 105000 ms give 5000 ms, which is under 8000 and accepted. It falls back to NTP
                // time minus the fix time when realtime is 0 or the API is older.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    long realTimeLoc = loc.getElapsedRealtimeNanos()/1000000;
                    if (realTimeLoc > 0) {
                        deltaTime = Utils.getTimeBoot() - realTimeLoc;
                    } else {
                        deltaTime = TimeServiceManager.getInstance().getNTPCurrenTimeMillis() - loc.getTime();
                    }
                } else {
                    deltaTime = TimeServiceManager.getInstance().getNTPCurrenTimeMillis() - loc.getTime();
                }

                // An incorrect fix is logged, while a stale one is dropped silently.
                if (!Utils.locCorrect(loc)) {
                    LogHelper.forceLogBamai(String.format("[gps-lastKnownLocation]incorrect:%.6f, %.6f, %b", loc.getLongitude(), loc.getLatitude(), loc.hasAccuracy()));
                } else if (deltaTime < 8000L) {
                    final Location justifyedLocation = justify(loc);
                    if (justifyedLocation != null) {
                        LocNTPHelper.adjustSystemLocationTimestamp(loc);
                        return new OSLocationWrapper(loc, System.currentTimeMillis());
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        return null;
    }

    public void setLocationListener(GPSListener listener) {
        mGPSLisener = listener;
    }

    private class SingleGPSLocateTask implements Runnable {

        @Override
        public void run() {
            requestSingleGps();
        }

    }

    /**
     * Any exception from registering is swallowed; then no satellite events arrive.
     */
    private void startGpsStatusMonitor() {
        try {
            if (mLocationManager != null) {
                mLocationManager.addGpsStatusListener(mGpsStatusMonitor);
            }
        } catch (Exception e) {
        }
    }

    private void stopGpsStatusMonitor() {
        try {
            if (mLocationManager != null) {
                mLocationManager.removeGpsStatusListener(mGpsStatusMonitor);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Events are ignored when the manager is uninitialized, when GPS is disabled, or when the
     * enabled check throws.
     */
    private void dispatchGpsStatusChange(int event) {
        if (mLocationManager == null) {
            return;
        }

        try {
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return;
            }
        } catch (Throwable th) {
            return;
        }

        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                LogHelper.logBamai("gps event first fix");
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // mLastGpsEvent is updated only for processed events, so dropped events do not
                // extend the 950 ms window.
                if (isGpsEventOverFreq()) {
                    return;
                }
                try {
                    mLastGpsEvent = Utils.getTimeBoot();
                    // Level and count are reset before recounting, so they hold totals for this
                    // event only.
                    mGpsSignalLevel = 0;
                    mGpsStat = mLocationManager.getGpsStatus(null);
                    int max = mGpsStat.getMaxSatellites();
                    Iterator<GpsSatellite> it = mGpsStat.getSatellites().iterator();
                    mSatelliteNumber = 0;
                    int useInFixCount = 0;
                    // The loop is also bounded by the reported getMaxSatellites value.
                    while (it.hasNext() && mSatelliteNumber <= max) {
                        GpsSatellite gpsSat = it.next();
                        // 查看所有卫星信号值的和
                        mGpsSignalLevel += gpsSat.getSnr();
                        // 查看当前所有卫星个数
                        mSatelliteNumber++;
                        if (gpsSat.usedInFix()) {
                            useInFixCount++;
                        }
                    }
                    if (!isLogGpsEventOverFreq()) {
                        mLastLogGpsEventTime = Utils.getTimeBoot();
                        LogHelper.forceLogBamai("gps satellite number:("+useInFixCount+")/"+mSatelliteNumber + " level:" + mGpsSignalLevel);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                LogHelper.logBamai("gps event started");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                LogHelper.logBamai("gps event stopped");
                break;

            default:
                break;
        }
    }

    /**
     * With the last event at 1000 ms and now at 1900 ms, the gap of 900 is under 950, so the event
     * is skipped.
     */
    private boolean isGpsEventOverFreq() {
        if (mLastGpsEvent == 0) {
            return false;
        }

        if (Utils.getTimeBoot() - mLastGpsEvent < 950L) {
            return true;
        }
        return false;
    }

    private boolean isLogGpsEventOverFreq() {
        if (mLastLogGpsEventTime == 0) {
            return false;
        }

        // Throttles the summary log to one line per 10 s, separately from the 950 ms event
        // throttle.
        if (Utils.getTimeBoot() - mLastLogGpsEventTime < 10 * 1000) {
            return true;
        }
        return false;
    }

    public void destroy() {
        // mLocationManager is nulled below, so a second destroy, or one without a successful init,
        // does nothing; mContext is kept.
        if (mContext == null || mLocationManager == null) {
            return;
        }
        try {
            // Both removals share one try, so if stopping continuous updates throws,
            // clearSingleGps is skipped.
            stopContinuosGpsLocate();
            clearSingleGps();
        } catch (Throwable e) {
            LogHelper.logBamai("destroy exception, " + e.getMessage());
        }
        // Runs before mLocationManager is nulled, because stopGpsStatusMonitor needs the manager
        // to remove the listener.
        stopGpsStatusMonitor();
        gpsLocation = null;
        mLocationManager = null;
    }

    /**
     * 清除单gps监听及相关任务
     *
     */
    private void clearSingleGps() {
        // Unregisters any in-flight request, then cancels the pending start task and the pending
        // timeout.
        removeListenSingleGps();
        removeSingleGpsTask();
        removeWaitSingleGPSTask();
    }

    /**
     * 关闭持续gps定位
     *
     */
    private void stopContinuosGpsLocate() {
        mLocationManager.removeUpdates(mLocationListener);
    }

    /**
     * 移除单gps定位任务
     */
    private void removeSingleGpsTask() {
        ThreadDispatcher.getWorkThread().removeCallbacks(mSingleGPSLocateTask);
    }

    /**
     * With a fix received at wall time 1000000 ms, a check at 1025000 ms finds it 25000 ms old and
     * valid, while a check at 1031000 ms clears it. A valid fix is rejected when mock locations
     * are disallowed and either the mock setting is on or the fix is a mock.
     */
    public boolean isGpsLocationValid() {
        if (gpsLocation != null && Utils.locCorrect(gpsLocation.getLocation())) {
            boolean isValid = System.currentTimeMillis() - gpsLocation.getLocalTime() < mGpsValidateInterval;
            if (!isValid) {
                gpsLocation = null;
            }
            if (isValid) {
                if (DIDILocationManagerImpl.enableMockLocation) {
                    return true;
                }

                if (Utils.isMockSettingsON(mContext)) {
                    LogHelper.logBamai("Mock GPS switch is ON, SDK ignore GPS");
                    return false;
                }

                if (Utils.isMockLocation(gpsLocation.getLocation())) {
                    LogHelper.logBamai("Mock GPS location tested, SDK ignore GPS");
                    return false;
                }
            } else {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public OSLocationWrapper getGpsLocation() {
        return gpsLocation;
    }

    public long getReceiveGpsSignalTime() {
        return mGetGpsSignalTime;
    }

    /**
     * Added to, removed from and iterated on the main thread only: changes are posted there, and
     * the internal listener uses the main looper.
     */
    private List<GPSListener> mPassiveListeners = new ArrayList<GPSListener>();

    private LocationListener mPassiveListenerInternal = new LocationListener() {

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // The passive provider reports fixes from every provider, so only "gps" fixes pass.
            // They are forwarded raw, without locCorrect, justify, a timestamp adjustment or
            // caching in gpsLocation.
            if (location != null && TextUtils.equals(location.getProvider(), LocationManager.GPS_PROVIDER)) {
                if (DIDILocationManagerImpl.enableMockLocation || !MockLocationChecker.isMockLocation(mContext, location)) {
                    for (GPSListener listener : mPassiveListeners) {
                        listener.onLocationChanged(location);
                    }
                }
            }
        }

    };

    /**
     * Uses the given context's LocationManager rather than mLocationManager, so passive listening
     * is independent of init and destroy.
     */
    private void requestPassiveListenerInternal(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }

        try {
            // Callbacks go to the main thread, the same thread that changes mPassiveListeners.
            lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 0, mPassiveListenerInternal, ThreadDispatcher.getMainThread().getLooper());
        } catch (Exception e) {
        }
    }

    private void removePassiveListenerInternal(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {

            lm.removeUpdates(mPassiveListenerInternal);
        } catch (Exception e) {
        }
    }

    /**
     * The first listener added registers the system passive listener; the list allows duplicates,
     * and each entry gets every forwarded fix.
     */
    public void requestPassiveListener(final Context context, final GPSListener listener) {
        ThreadDispatcher.getMainThread().post(new Runnable() {

            @Override
            public void run() {
                GpsManager.this.mPassiveListeners.add(listener);
                if (GpsManager.this.mPassiveListeners.size() == 1) {
                    GpsManager.this.requestPassiveListenerInternal(context);
                }
            }

        });
    }

    public void removePassiveListener(final Context context, final GPSListener listener) {
        ThreadDispatcher.getMainThread().post(new Runnable() {

            @Override
            public void run() {
                // List.remove drops one entry only, and the system listener is removed once the
                // list is empty.
                GpsManager.this.mPassiveListeners.remove(listener);
                if (GpsManager.this.mPassiveListeners.size() == 0) {
                    GpsManager.this.removePassiveListenerInternal(context);
                }
            }

        });
    }

    /**
     * Every status code raised in this class goes out through this one broadcast.
     */
    private void notifyGPSStatus(String providerType, int status) {
        StatusBroadcastManager.getInstance().broadcastStatus(providerType, status);
    }

}
