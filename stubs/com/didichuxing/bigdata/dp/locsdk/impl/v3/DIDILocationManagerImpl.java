// Stand-in for the location SDK's manager (a location host): hands location requests on to the
// location stand-in (DIDILocationManager, whose position a setting or a test sets); there is no
// GPS, Wi-Fi, cell or navigation engine, so those report unavailable.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOnceParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A singleton, built on the first context given, that forwards location requests to
 * DIDILocationManager and records listeners added through requestLocationUpdates so
 * removeAllListeners can unregister them. Each requestLocationUpdateOnce overload passes on only
 * the listener and a name, dropping the code and locate type. GPS, Wi-Fi and cell status and
 * startNavLocate return UNAVAILABLE, the availability checks return false, and most setters ignore
 * their argument.
 */
public final class DIDILocationManagerImpl implements IDIDILocationManager {
    /** Status and error code of what this host lacks. */
    public static final int UNAVAILABLE = -1;

    private static DIDILocationManagerImpl sInstance;
    private final DIDILocationManager manager;
    private final List<DIDILocationListener> listeners = new ArrayList<>();
    private String appid = "";

    private DIDILocationManagerImpl(Context context) {
        manager = DIDILocationManager.getInstance(context);
    }

    public static synchronized DIDILocationManagerImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DIDILocationManagerImpl(context);
        }
        return sInstance;
    }

    public synchronized void removeAllListeners() {
        for (DIDILocationListener listener : listeners) {
            manager.removeLocationUpdates(listener);
        }
        listeners.clear();
    }

    @Override public void setPhonenum(String phonenum) { }
    @Override public void setAppVersionName(String appVersionName) { }
    @Override public void setAppid(String appid) { this.appid = appid; }
    @Override public void setApolloToggleName(String apolloToggleName) { }
    @Override public void setLogPath(File logPath) { }
    @Override public String getVersion() { return "stand-in"; }
    @Override public String getBuildVersion() { return "stand-in"; }
    @Override public String getBuildBranch() { return ""; }
    @Override public String getAppid() { return appid; }

    @Override
    public int requestLocationUpdateOnce(DIDILocationListener listener, String name) {
        return manager.requestLocationUpdateOnce(listener, name);
    }

    @Override
    public synchronized int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption updateOption) {
        listeners.add(listener);
        return manager.requestLocationUpdates(listener, updateOption);
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationListener listener, DIDILocationUpdateOnceParam param, int code) {
        return manager.requestLocationUpdateOnce(listener, param == null ? null : param.name);
    }

    @Override
    public synchronized int removeLocationUpdates(DIDILocationListener listener) {
        listeners.remove(listener);
        return manager.removeLocationUpdates(listener);
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationListener listener, String name, int locateType) {
        return manager.requestLocationUpdateOnce(listener, name);
    }

    @Override public void enableMockLocation(boolean enableMock) { }
    @Override public void setCoordinateType(int osType) { manager.setCoordinateType(osType); }
    @Override public boolean isRunning() { return manager.isRunning(); }
    @Override public DIDILocation getLastKnownLocation() { return manager.getLastKnownLocation(); }
    @Override public synchronized String getListenersInfo() { return listeners.size() + " listeners"; }
    @Override public DIDILocationUpdateOption getDefaultLocationUpdateOption() { return manager.getDefaultLocationUpdateOption(); }
    @Override public int getGpsStatus() { return UNAVAILABLE; }
    @Override public int getWifiStatus() { return UNAVAILABLE; }
    @Override public int getCellStatus() { return UNAVAILABLE; }
    @Override public int startNavLocate(DIDILocationListener listener, String businessId) { return UNAVAILABLE; }
    @Override public void stopNavLocate() { }
    @Override public void setUseFlp(boolean useFlp) { manager.setUseFlp(useFlp); }
    @Override public boolean isHighAccuracyLocationAvailable() { return false; }
    @Override public boolean isGpsLocationAvailable() { return false; }
    @Override public boolean isNetLocationAvailable() { return false; }
    @Override public boolean isLocationSwitchOff() { return false; }

    @Override
    public List<DIDILocation> getRecentLocation(int limit) {
        List<DIDILocation> list = new ArrayList<>();
        DIDILocation last = manager.getLastKnownLocation();
        if (last != null && limit > 0) {
            list.add(last);
        }
        return list;
    }

    @Override public void setOnlyOSLocationAbroad(boolean isAbroad) { manager.setOnlyOSLocationAbroad(isAbroad); }
    @Override public void setLocatePermissonStrategy(Config.LocatePermissonStrategy strategy) { }
    @Override public void setLocateMode(Config.LocateMode locateMode) { }
    @Override public void setTimeServiceImpl(Object clz) { }
}
