// Stand-in for the location SDK: its location manager as the facade hands calls on to it.
package com.didichuxing.bigdata.dp.locsdk;

import java.io.File;
import java.util.List;

public interface IDIDILocationManager {
    void setPhonenum(String phonenum);

    void setAppVersionName(String appVersionName);

    void setAppid(String appid);

    void setApolloToggleName(String apolloToggleName);

    void setLogPath(File logPath);

    String getVersion();

    String getBuildVersion();

    String getBuildBranch();

    String getAppid();

    int requestLocationUpdateOnce(DIDILocationListener listener, String name);

    int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption updateOption);

    int requestLocationUpdateOnce(DIDILocationListener listener, DIDILocationUpdateOnceParam param, int code);

    int removeLocationUpdates(DIDILocationListener listener);

    int requestLocationUpdateOnce(DIDILocationListener listener, String name, int locateType);

    void enableMockLocation(boolean enableMock);

    void setCoordinateType(int osType);

    boolean isRunning();

    DIDILocation getLastKnownLocation();

    String getListenersInfo();

    DIDILocationUpdateOption getDefaultLocationUpdateOption();

    int getGpsStatus();

    int getWifiStatus();

    int getCellStatus();

    int startNavLocate(DIDILocationListener listener, String businessId);

    void stopNavLocate();

    void setUseFlp(boolean useFlp);

    boolean isHighAccuracyLocationAvailable();

    boolean isGpsLocationAvailable();

    boolean isNetLocationAvailable();

    boolean isLocationSwitchOff();

    List<DIDILocation> getRecentLocation(int limit);

    void setOnlyOSLocationAbroad(boolean isAbroad);

    void setLocatePermissonStrategy(Config.LocatePermissonStrategy locatePermissonStrategy);

    void setLocateMode(Config.LocateMode locateMode);

    @Deprecated
    void setTimeServiceImpl(Object clz);
}
