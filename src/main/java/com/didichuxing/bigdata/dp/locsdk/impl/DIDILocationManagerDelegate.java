/*
 * Process-wide entry point for location requests that forwards every IDIDILocationManager call to
 * the v3 DIDILocationManagerImpl. getInstance lazily creates the single delegate and, on every
 * call, fetches the implementation with the application context and stores it in the static
 * sLocationManagerImpl. All other methods read that field through a synchronized static getter and
 * call it without a null check. Because the constructor is private, a delegate can only be
 * obtained through getInstance with a non-null context, after the implementation field has been
 * set. Some calls, such as navigation start and stop and the FLP and mode settings, also write a
 * DLog debug line.
 */
package com.didichuxing.bigdata.dp.locsdk.impl;

import android.content.Context;
import android.util.Log;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOnceParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.DLog;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

import java.io.File;
import java.util.List;

public class DIDILocationManagerDelegate implements IDIDILocationManager {

    /**
     * volatile is needed by the double-checked locking in getInstance; without it another thread
     * could see a non-null reference before the delegate's construction is visible to it.
     */
    private static volatile DIDILocationManagerDelegate sLocationManager = null;
    /**
     * Static and replaced on every getInstance call. It is not volatile, so all reads and writes
     * go through the synchronized static methods, which lock the class object and publish the
     * latest value.
     */
    private static IDIDILocationManager sLocationManagerImpl = null;

    /**
     * Receives the application context from getInstance, so the implementation is never handed a
     * short-lived Activity context even when the caller passes one.
     */
    private static synchronized void initDefaultImpl(Context context) {
        sLocationManagerImpl = DIDILocationManagerImpl.getInstance(context);
    }

    private static synchronized IDIDILocationManager getDefaultImpl() {
        return sLocationManagerImpl;
    }

    private DIDILocationManagerDelegate() {

    }

    /***
     * 获取DIDILocationManager实例
     *
     * @return 实例对象
     */
    public static DIDILocationManagerDelegate getInstance(Context context) {
        // A null context yields null instead of a delegate and leaves the implementation
        // untouched, so callers must check the result.
        if (context == null) {
            return null;
        }
        // 双重检查法
        if (sLocationManager == null) {
            // 加锁，保证多线程下的唯一性
            synchronized (DIDILocationManagerDelegate.class) {
                // This is the second check inside the lock. If two threads both saw null above,
                // only the first to enter creates the delegate and the other reuses it.
                if (sLocationManager == null) {
                    // 创建
                    sLocationManager = new DIDILocationManagerDelegate();
                }
            }
        }
        // 传递应用上下文
        initDefaultImpl(context.getApplicationContext());
        return sLocationManager;
    }

    @Override
    public void setPhonenum(String phonenum) {
        getDefaultImpl().setPhonenum(phonenum);
    }

    @Override
    public void setAppVersionName(String appVersionName) {
        getDefaultImpl().setAppVersionName(appVersionName);
    }

    @Override
    public void setAppid(String appid) {
        getDefaultImpl().setAppid(appid);
    }

    @Override
    public void setApolloToggleName(String apolloToggleName) {
        getDefaultImpl().setApolloToggleName(apolloToggleName);
    }

    @Override
    public void setLogPath(File logPath) {
        getDefaultImpl().setLogPath(logPath);
    }

    @Override
    public String getVersion() {
        return getDefaultImpl().getVersion();
    }

    @Override
    public String getBuildVersion() {
        return getDefaultImpl().getBuildVersion();
    }

    @Override
    public String getBuildBranch() {
        return getDefaultImpl().getBuildBranch();
    }

    @Override
    public String getAppid() {
        return getDefaultImpl().getAppid();
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationListener listener, String name) {
        return getDefaultImpl().requestLocationUpdateOnce(listener, name);
    }

    @Override
    public int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption updateOption) {
        return getDefaultImpl().requestLocationUpdates(listener, updateOption);
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationListener listener, DIDILocationUpdateOnceParam param, int code) {
        return getDefaultImpl().requestLocationUpdateOnce(listener, param, code);
    }

    @Override
    public int removeLocationUpdates(DIDILocationListener listener) {
        return getDefaultImpl().removeLocationUpdates(listener);
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationListener listener, String name, int locateType) {
        return getDefaultImpl().requestLocationUpdateOnce(listener, name, locateType);
    }

    private void removeAllListeners() {
        // Constructing a Throwable only captures the current call stack for the log line,
        // recording who asked to drop all listeners; nothing is thrown. The cast on the next
        // statement reaches a method on the concrete DIDILocationManagerImpl type and throws
        // ClassCastException if the stored implementation has another type.
        DLog.d("DIDILocationManager removeAllListeners trace=" + Log.getStackTraceString(new Throwable()));
        ((DIDILocationManagerImpl) getDefaultImpl()).removeAllListeners();
    }

    @Override
    public void enableMockLocation(boolean enableMock) {
        getDefaultImpl().enableMockLocation(enableMock);
    }

    @Override
    public void setCoordinateType(int osType) {
        getDefaultImpl().setCoordinateType(osType);
    }

    @Override
    public boolean isRunning() {
        return getDefaultImpl().isRunning();
    }

    @Override
    public DIDILocation getLastKnownLocation() {
        return getDefaultImpl().getLastKnownLocation();
    }

    @Override
    public String getListenersInfo() {
        return getDefaultImpl().getListenersInfo();
    }

    @Override
    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return getDefaultImpl().getDefaultLocationUpdateOption();
    }

    @Override
    public int getGpsStatus() {
        return getDefaultImpl().getGpsStatus();
    }

    @Override
    public int getWifiStatus() {
        return getDefaultImpl().getWifiStatus();
    }

    @Override
    public int getCellStatus() {
        return getDefaultImpl().getCellStatus();
    }

    @Override
    public int startNavLocate(DIDILocationListener listener, String businessId) {
        // The result code is logged unchanged and then returned, so callers still see the
        // implementation's value.
        int ret = getDefaultImpl().startNavLocate(listener, businessId);
        DLog.d("startNavLocate errCode=" + ret);
        return ret;
    }

    @Override
    public void stopNavLocate() {
        // Logged before forwarding, so the entry appears even if the implementation's
        // stopNavLocate throws.
        DLog.d("stopNavLocate");
        getDefaultImpl().stopNavLocate();
    }

    @Override
    public void setUseFlp(boolean useFlp) {
        DLog.d("set use flp:" + useFlp);
        getDefaultImpl().setUseFlp(useFlp);
    }

    @Override
    public boolean isHighAccuracyLocationAvailable() {
        return getDefaultImpl().isHighAccuracyLocationAvailable();
    }

    @Override
    public boolean isGpsLocationAvailable() {
        return getDefaultImpl().isGpsLocationAvailable();
    }

    @Override
    public boolean isNetLocationAvailable() {
        return getDefaultImpl().isNetLocationAvailable();
    }

    @Override
    public boolean isLocationSwitchOff() {
        return getDefaultImpl().isLocationSwitchOff();
    }

    @Override
    public List<DIDILocation> getRecentLocation(int limit) {
        return getDefaultImpl().getRecentLocation(limit);
    }

    @Override
    public void setOnlyOSLocationAbroad(boolean isAbroad) {
        DLog.d("setOnlyOSLocationAbroad " + isAbroad);
        getDefaultImpl().setOnlyOSLocationAbroad(isAbroad);
    }

    @Override
    public void setLocatePermissonStrategy(Config.LocatePermissonStrategy locatePermissonStrategy) {
        DLog.d("setLocatePermissonStrategy strategy=" + locatePermissonStrategy);
        getDefaultImpl().setLocatePermissonStrategy(locatePermissonStrategy);
    }

    @Override
    public void setLocateMode(Config.LocateMode locateMode) {
        DLog.d("setLocateMode mode=" + locateMode);
        getDefaultImpl().setLocateMode(locateMode);
    }

    @Override
    @Deprecated
    public void setTimeServiceImpl(Object clz) {
        // Forwarded as is; the argument is a plain Object and gets no type check here.
        getDefaultImpl().setTimeServiceImpl(clz);
    }
}
