/*
 * Runs a dead-reckoning location engine behind a lazily built singleton. start checks the
 * configured phone type, hooks the sensor callbacks, copies model assets and initializes VDRUtils;
 * stop undoes this and clears the timing state. Accelerometer samples advance a microsecond clock
 * that is fed to VDRUtils. Gyroscope samples advance an estimate of GPS time, and once per whole
 * second that estimate can push a GPS-less position to the listener. Each GPS fix passed to
 * updateGPS is filtered in tunnels, fed to VDRUtils, and read back as a GPS-channel result with a
 * GPS-less result attached; before start succeeds, or when a VDRUtils call throws, the fix reaches
 * the listener converted unchanged.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GPSData;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.Speed;
import com.didi.vdr.entity.VDRElevatedRoadDecRes;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didi.vdr.entity.VDRPosition;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VDR模块的主入口类
 * 设置VDR数据监听
 * 开启或关闭VDR
 */
public class DidiVDRLocationProvider {

    /**
     * VDR输出位置信息产生的方式
     * 未开启
     */
    public static final int VDR_OUTPUT_STATUS_NO_OUTPUT = 0;
    /**
     * VDR输出位置信息产生的方式
     * GPS
     */
    public static final int VDR_OUTPUT_STATUS_SRC_GPS = 1;
    /**
     * VDR输出位置信息产生的方式
     * VDR定位
     */
    public static final int VDR_OUTPUT_STATUS_SRC_VDR = 2;
    /**
     * VDR输出位置信息产生的方式
     * 特殊过滤(速度过低或过滤)
     */
    public static final int VDR_OUTPUT_STATUS_FILTER = 3;

    /**
     * VDR输出位置信息产生的方式
     * 纯惯性定位
     */
    public static final int VDR_OUTPUT_STATUS_SRC_INERTIAL = 4;

    /**
     * 设置隧道状态, 准备状态.
     * 主要是进入隧道前的一段时间，这段时间处于准备状态
     */
    public static final int TUNNEL_STATUS_READY = 1;

    /**
     * 设置隧道状态, 不在隧道中.
     */
    public static final int TUNNEL_STATUS_EXIT = 0;
    /**
     * 设置隧道状态, 在隧道中.
     */
    public static final int TUNNEL_STATUS_IN = 2;

    public static final boolean FOR_DEBUG = false;

    /**
     * VDR模块的单例引用
     */
    private static DidiVDRLocationProvider PROVIDER = null;
    /**
     * 系统Context
     */
    private Context mContext;

    /**
     * VDR的SDK版本
     */
    private float mVersion = 0;

    /**
     * 主要传感器数据的模拟的时间戳，用于表示各个Listener接口回调的数据时间戳
     */
    private long mTimestampUs = 0;

    /**
     * Nominal sensor gap, in the same microsecond unit as the gap carried in slot 3 of each
     * sample. Five times it, 100000, is the bound: a gap above it counts as abnormal, and only a
     * gap below it may be collected for averaging.
     */
    private int mSensorDelay = 20000;
    /**
     * 唯一标识手机型号的字段
     */
    private String mPhoneDescription = Build.MODEL + " " + Build.FINGERPRINT;
    /**
     * 是否已经打开VDR模块
     */
    private boolean mIsRunning = false;
    /**
     * 负责监听传感器信息
     */
    private VDRSensorManager mVDRSensorManager;
    /**
     * Gaps are collected here until samplePeriod has 200 of them. The two estimated-gap fields
     * below stay -1 until then, and stop resets them to -1, so estimation runs again after a
     * restart.
     */
    private List<Float> mAcceTimeGaps = new ArrayList<Float>();
    private List<Float> mGyroscopeTimeGaps = new ArrayList<Float>();
    private float mAcceEstimatedGap = -1;
    private float mGyroscopeEstimatedGap = -1;
    /**
     * Wall-clock millisecond times of the previous accelerometer and gyroscope samples. A value of
     * 0 means no sample has been seen yet, which skips the abnormal-gap correction for the first
     * sample.
     */
    private long mLastAcceSystemTimeMs = 0;
    private long mLastGyroscopeSystemTimeMs = 0;
    /**
     * Estimated GPS time in microseconds. It is set to each fix time times 1000 and advanced by
     * every gyroscope gap, and stays 0 until the first fix, which keeps the per-second output off.
     * mLastGpsTimeStampS holds the last whole second pushed to the time manager, and
     * mLastTrueGpsTimeStampMs the time of the last real fix.
     */
    private long mGpsTimeStampUS = 0;
    private long mLastGpsTimeStampS = 0;
    private long mLastTrueGpsTimeStampMs = 0;
    /**
     * 外部配置的终端型号，由SDK外部进行配置
     */
    private String mPhoneType = "";//VDR type

    /*判断是否是第一次更新GPS数据*/
    private boolean mFirstUpdateGPS = true;

    /**
     * Makes the not-running message in updateGPS log once per instance rather than on every fix.
     */
    private boolean mFirstReturnByIsRunning = true;
    /**
     * 通过Listener接收算法的各种数据
     * @hide
     */
    private VDRLocationListener mListener = null;
    /**
     * Channel selectors passed to VDRUtils. 1 is used right after a GPS update. 2 is used for the
     * GPS-less result, both the one attached as extraVdrPos and the one pushed once per second.
     */
    private final int GET_POSITION_WITH_GPS = 1;
    private final int GET_POSITION_WITH_NO_GPS = 2;

    /**
     * Handed to the sensor manager on every start; its value is fixed by the first getInstance
     * call.
     */
    private volatile Handler mWorkHandler = null;
    /**
     * Last value given to setTunnelFlag. filterBadGps acts only when it equals TUNNEL_STATUS_IN,
     * and results that hit the filter status log it.
     */
    private int mTunnelFlag = 0;

    /**
     * Both strategies are read from Apollo once, in the constructor. The timer strategy limits the
     * per-second GPS-less output to times when GPS has stalled, and the speed strategy is passed
     * to the VDRUtils init. mLoggedFilterParams keeps the filter parameters from being logged more
     * than once.
     */
    private boolean mUseNewTimerStrategy = false;
    private boolean mUseNewSpeedStrategy = false;
    private boolean mLoggedFilterParams = false;

    /**
     * 可以通过该方法私有化构造函数
     */
    private DidiVDRLocationProvider(Context context, Handler handler) {
        if (context == null)
            return;
        mContext = context;
        mWorkHandler = handler;
        // FileUtils gets the context before start copies any assets. The Apollo strategy is read
        // here, so a toggle change takes effect only when a new instance is built.
        FileUtils.setContext(mContext);
        getApolloUseStrategy();
    }

    /**
     * 获得VDR模块的单例引用
     */
    public static DidiVDRLocationProvider getInstance(Context context, Handler workHandler) {
        // Double-checked creation: only the first call builds the instance, so the context and
        // handler given to any later call are ignored. The application context is kept, not the
        // caller's.
        if (PROVIDER == null) {
            synchronized (DidiVDRLocationProvider.class) {
                if (PROVIDER == null) {
                    PROVIDER = new DidiVDRLocationProvider(context.getApplicationContext(), workHandler);
                }
            }
        }
        return PROVIDER;
    }

    /**
     * 设置被VDR模块调用的监听接口
     * @param listener 监听接口
     */
    public void setVDRLocationListener(VDRLocationListener listener) {
        mListener = listener;
    }

    /**
     * 设置终端进入、离开、在隧道的状态
     * @param enable TUNNEL_STATUS_IN 进入隧道，TUNNEL_STATUS_READY 等待进入隧道,TUNNEL_STATUS_EXIT 出隧道
     * @hide
     */
    public void setTunnelFlag(int enable) {
        // The flag is stored before the VDRUtils call, so filterBadGps sees the new status even if
        // that call throws. As in the other setters, failures are swallowed.
        this.mTunnelFlag = enable;
        try {
            VDRUtils.setTunnelStatus(enable);
        } catch (Throwable e) {
        }
    }

    /**
     * 设置终端的坡道状态
     *
     * @param enable 坡道状态
     * @hide
     */
    public void setSlopeStatus(int enable) {
        try {
            VDRUtils.setSlopeStatus(enable);
        } catch (Throwable e) {
        }
    }

    /**
     * 设置地图匹配的路段信息
     * @param info
     * @hide
     */
    public void setMMInfo(VDRLinkInfo info) {
        try {
            VDRUtils.setMMInfo(info);
        } catch (Throwable e) {
        }
    }

    /**
     * 设置VDR隧道形状点列表
     *
     * @param geoPoints 隧道形状列表
     * @hide
     */
    public void setTunnelGeoPoints(GeoPoint[] geoPoints) {
        try {
            VDRUtils.setTunnelGeoPoints(geoPoints);
        } catch (Throwable e) {
        }
    }

    /**
     * 设置惯性导航的开启策略
     *
     * @param enable
     * @param configMap
     */
    public void setVDRInertialConfig(boolean enable, Map<String, String> configMap) {
        // A null map is replaced by an empty one, so VDRUtils always receives a map.
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        try {
            VDRUtils.setVDRInertialConfig(enable, configMap);
        } catch (Throwable e) {

        }
    }


    /**
     * 设置VDR的埋点回调接口
     *
     * @param logInterface
     */
    public void setVDRLogInterface(VDRLogInterface logInterface) {
        LogHelper.getInstance().setLogInterface(logInterface);
    }

    /**
     * 设置配置文件名称
     * @hide
     */
    public void setPhoneType(String configFile) {
        mPhoneType = configFile;
    }

    /**
     * 开启VDR模块，根据配置文件初始化SDK，开始监听算法的各种触发
     *
     * @hide
     */
    public void start() {
        // Every way out of start reports a result code through OmegaUtils: 0 on success, and 101
        // to 105 for the five failures. A second start while running changes nothing.
        if (mIsRunning) {
            OmegaUtils.trackVdrInitResult(mContext, 101, "running=true", null);
            return;
        }

        // setPhoneType must be called first. With the empty default, start stops at code 102
        // before doing any sensor or file work.
        bamaiLog("VDR: Recognize phone type: " + mPhoneType);

        // 1. 是否已初始化手机型号
        if (mPhoneType.length() == 0) {
            bamaiLog("VDR: Unspport phone type!");
            OmegaUtils.trackVdrInitResult(mContext, 102, "unsupported phone type", null);
            return;
        }

        // The phone-model parameters are sent before init, so VDRUtils already has them when it
        // initializes.
        setApolloModelCustomParams();

        // 2. 先开启传感器监听
        if (!startSensorListener()) {
            // startSensorListener can throw after it has fetched and set the manager, so stopping
            // here unregisters the listener and clears that reference before giving up.
            stopSensorListener();
            bamaiLog("VDR: Failed to enable VDR sensor!");
            OmegaUtils.trackVdrInitResult(mContext, 103, "failed to enable vdr sensor", null);
            return;
        }

        // 3. 资源文件复制，初始化VDR算法
        FileUtils.copyAssetsToDest(mContext.getApplicationContext(), "models", FileUtils.getVDRDIr());
        Throwable exception = null;
        try {
            // The returned version is copied into the v field of every later result; a negative
            // value counts as failure below.
            mVersion = VDRUtils.initDiDiVDR(mPhoneType, FileUtils.getModelPath(), mUseNewSpeedStrategy);
            bamaiLog("VDR Init UseNewTimerStrategy=" + mUseNewTimerStrategy + " mVersion=" + mVersion);
        } catch (Throwable e) {
            bamaiLog("VDR: Failed to init VDR:\n" + Log.getStackTraceString(e));
            exception = e;
            // A thrown init is folded into the same check as a negative return. Integer.MIN_VALUE
            // as a float is below zero, so both cases end at code 104 with the sensors stopped.
            mVersion = Integer.MIN_VALUE;
        }

        if (mVersion < 0) {
            bamaiLog("VDR: Failed to init VDR mVersion=" + mVersion);
            stopSensorListener();
            OmegaUtils.trackVdrInitResult(mContext, 104,
                    "invaild version="+mVersion, exception);
            return;
        }

        // 时间管理器
        try {
            // mIsRunning turns true only once the time manager is set. If that call throws, the
            // engine is released as well, because init has already succeeded.
            VDRUtils.setTimeManagerType(1);
            mIsRunning = true;
            OmegaUtils.trackVdrInitResult(mContext, 0, "succ", null);

        } catch (Throwable e) {
            bamaiLog("VDR: Failed to init VDR setTimeManagerType fail");
            mIsRunning = false;
            stopSensorListener();
            VDRUtils.releaseDiDiVDR();
            OmegaUtils.trackVdrInitResult(mContext, 105, "set time manager error", e);
            return;
        }

        // The elevated-road model is optional: a failure here is only logged, and start still
        // succeeds.
        try {
            VDRUtils.setModelPath(FileUtils.getElevatedPath());
        } catch (Throwable e) {
            bamaiLog("VDR: Failed to init elevated model:\n" + Log.getStackTraceString(e));
        }

        // The two remote settings are applied after init, to an engine that is already running.
        setApolloSpeedLimitConfig();
        vdr_sdk_restart_in_tunnel_config();

        bamaiLog("VDR: Succeed to start!");
    }

    private void setApolloModelCustomParams() {
        // The parameters are applied only when both of the first two values are positive, so zero
        // or negative values leave VDRUtils untouched. Errors are logged and ignored.
        long[] modelCustomizationParams = VDRApolloProxy.getPhoneModelCustomParams();
        if(modelCustomizationParams[0] > 0 && modelCustomizationParams[1] > 0) {
            try {
                VDRUtils.setPhoneModelCustomParams(modelCustomizationParams);
                bamaiLog(String.format("VDR:model: %s, customization: %d, %d",
                        Build.MODEL, modelCustomizationParams[0], modelCustomizationParams[1]));
            } catch (Throwable e) {
                bamaiLog("VDR: exception when set custom params 4 phone model:\n" + Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭VDR模块，关闭SDK，结束监听算法的各种触发
     *
     * @hide
     */
    public void stop() {
        // After the engine is released the timestamps are reset, so the next start begins the
        // sensor clock at 0 and estimates the sensor gaps again.
        if (!mIsRunning)
            return;
        stopSensorListener();
        VDRUtils.releaseDiDiVDR();
        mIsRunning = false;
        bamaiLog("VDR: Release VDR!");
        resetAllTS();
    }

    /**
     * 查询是否已经开启VDR模块，已开启后才会返回有效的定位结果
     *
     * @return 是否已经开启VDR模块
     * @hide
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    private void resetAllTS() {
        // Zeroing mGpsTimeStampUS stops the per-second GPS-less output until the next fix. The
        // one-time log flags are not reset, so those messages still appear only once per instance.
        mLastGpsTimeStampS = 0;
        mGpsTimeStampUS = 0;
        mAcceEstimatedGap = -1;
        mGyroscopeEstimatedGap = -1;
        mLastAcceSystemTimeMs = 0;
        mLastGyroscopeSystemTimeMs = 0;
        mTimestampUs = 0;
        mLastTrueGpsTimeStampMs = 0;
    }

    /**
     * 开启传感器监听，听加速度、陀螺仪
     */
    private boolean startSensorListener() {
        try {
            // Any throw while getting, initializing or registering the manager yields false. The
            // handler passed to init is the one given to getInstance.
            mVDRSensorManager = VDRSensorManager.getInstance();
            mVDRSensorManager.init(mContext, mWorkHandler);
            mVDRSensorManager.requestListenSensor(sensorListener);
            return true;
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * 关闭传感器监听
     */
    private void stopSensorListener() {
        // Clearing the reference lets the next start fetch the manager again and makes a second
        // stop a no-op.
        if (mVDRSensorManager != null) {
            mVDRSensorManager.removeListenSensor(sensorListener);
            mVDRSensorManager = null;
        }
    }

    private DidiVDRLocation transGPS2VDR(Location location) {
        // Builds a GPS-sourced result for when the engine can't supply one. Bearing, position,
        // speed and time come from the fix, and the accuracy fills both the horizontal and
        // vertical slots. tg and ts both get the fix time, and every attitude, confidence and
        // state field is zero.
        DidiVDRLocation vdrLocation = new DidiVDRLocation();
        vdrLocation.a[0] = location.getBearing();
        vdrLocation.a[1] = 0;
        vdrLocation.a[2] = 0;
        vdrLocation.ac[0] = 0;
        vdrLocation.ac[1] = 0;
        vdrLocation.ac[2] = 0;
        vdrLocation.as[0] = 0;
        vdrLocation.as[1] = 0;
        vdrLocation.as[2] = 0;
        vdrLocation.pos[0] = location.getLongitude();
        vdrLocation.pos[1] = location.getLatitude();
        vdrLocation.pos[2] = location.getAltitude();
        vdrLocation.posa[0] = location.getAccuracy();
        vdrLocation.posa[1] = location.getAccuracy();
        vdrLocation.poss[0] = 0;
        vdrLocation.poss[1] = 0;
        vdrLocation.phoa[0] = 0;
        vdrLocation.phoa[1] = 0;
        vdrLocation.phoa[2] = 0;

        vdrLocation.phoac[0] = 0;
        vdrLocation.phoac[1] = 0;
        vdrLocation.phoac[2] = 0;

        vdrLocation.s = location.getSpeed();
        vdrLocation.sc = 0;
        vdrLocation.ss = 0;
        vdrLocation.cs = 0;
        vdrLocation.csc = 0;
        vdrLocation.ps = 0;
        vdrLocation.psc = 0;

        vdrLocation.tg = location.getTime();
        vdrLocation.ts = location.getTime();
        vdrLocation.v = mVersion;
        vdrLocation.src = 1;//1 means gps
        return vdrLocation;
    }

    /**
     * GPS更新接口
     */
    public DidiVDRLocation updateGPS(Location location) {
        // A null fix returns null without notifying the listener.
        if (location == null)
            return null;

        // Before start succeeds the listener still receives the fix, converted unchanged, but the
        // caller gets null.
        if (!mIsRunning) {
            if (mFirstReturnByIsRunning) {
                mFirstReturnByIsRunning = false;
                bamaiLog("VDR: return by is running false");
            }
            if (mListener != null) {
                DidiVDRLocation vdrLocation = transGPS2VDR(location);
                mListener.onLocationChanged(vdrLocation);
            }
            return null;
        }

        GPSData gpsData = new GPSData();
        gpsData.mLon = location.getLongitude();
        gpsData.mLat = location.getLatitude();
        gpsData.mAltitude = location.getAltitude();
        gpsData.mAccuracy = location.getAccuracy();
        gpsData.mTimestamps = location.getTime();

        // The filter runs before bearing and speed are set. A tunnel fix it rejects is dropped
        // entirely: VDRUtils is not updated, the listener is not called, and null is returned.
        if (filterBadGps(gpsData)) {
            return null;
        }

        if (location.hasBearing()) {
            gpsData.mBearing = location.getBearing();
            // A bearing of 360 or more becomes 0, and a missing bearing or speed is sent as -1.
            if (gpsData.mBearing >= 360)
                gpsData.mBearing = 0;
        } else {
            gpsData.mBearing = -1;
        }
        if (location.hasSpeed()) {
            gpsData.mSpeed = location.getSpeed();
        } else {
            gpsData.mSpeed = -1;
        }
        // The fix time resets the estimated GPS clock that updateGyroscope advances. It is also
        // stored as the last real fix time for the 1.5 s check.
        mGpsTimeStampUS = location.getTime() * 1000;
        mLastTrueGpsTimeStampMs = location.getTime();

        // VDRUtils receives the fix stamped with the sensor clock in milliseconds instead of the
        // fix time, so GPS and sensor samples share one time base; the fix time is restored
        // afterwards. Example: mTimestampUs of 12345678 gives a stamp of 12345.
        gpsData.mTimestamps = mTimestampUs / 1000;
        try {
            VDRUtils.updateGps(gpsData);
        } catch (Throwable e) {
            // If the update throws, the fix is forwarded to the listener unchanged and null is
            // returned.
            if (mListener != null) {
                DidiVDRLocation vdrLocation = transGPS2VDR(location);
                mListener.onLocationChanged(vdrLocation);
            }
            return null;
        }

        gpsData.mTimestamps = location.getTime();

        //更新Gps生效
        DidiVDRLocation vdrLocation = null;
        // The GPS channel is stamped with the fix time and the fix's own elapsed realtime. The
        // GPS-less channel uses mGpsTimeStampUS/1000, which equals the fix time just set, together
        // with the current elapsed realtime.
        vdrLocation = getVDRLocation(GET_POSITION_WITH_GPS, location.getTime(), getSystemLocationElapsedRealtime(location));

        DidiVDRLocation inertialLocation = getVDRLocation(GET_POSITION_WITH_NO_GPS, mGpsTimeStampUS / 1000, SystemClock.elapsedRealtime());

        // The GPS-less result is attached only when its longitude and latitude are both positive,
        // so a zero position is never attached.
        if (vdrLocation != null && inertialLocation != null && inertialLocation.pos[0] > 0 && inertialLocation.pos[1] > 0) {
            vdrLocation.extraVdrPos = inertialLocation;
        }

        // A null GPS-channel result falls back to the converted fix. Otherwise, when the fix has a
        // bearing that differs by more than 25 degrees, an event records both values and the GPS
        // bearing wins: VDR 100 and GPS 130 differ by 30, so a[0] becomes 130, while 100 against
        // 120 keeps 100.
        if (vdrLocation == null) {
            vdrLocation = transGPS2VDR(location);
        } else if (vdrLocation.a != null && vdrLocation.a.length > 0 && Math.abs(vdrLocation.a[0] - location.getBearing()) > 25 && location.hasBearing()) {
            //角度差大于25并且GPS有角度，打点
            Map<String, String> params = new HashMap<String, String>();
            params.put("vdr_bearing", String.valueOf(vdrLocation.a[0]));
            params.put("gps_bearing", String.valueOf(location.getBearing()));
            OmegaUtils.trackVDRChangeBearingEvent(params);
            vdrLocation.a[0] = location.getBearing();
        }

        // The listener receives the same object that is returned to the caller.
        if (null != mListener) {
            mListener.onLocationChanged(vdrLocation);
        }else{
            bamaiLog("Listener is null" + location.getTime() + "," + location.getLongitude() + "," + location.getLatitude());
        }
        return vdrLocation;
    }

    /**
     * Filter wrong GPS position during driving through tunnel.
     *
     * @param gpsData
     * @return true if GPS is inaccurate
     */
    private boolean filterBadGps(GPSData gpsData) {
        // Filter bad GPS positions during driving through tunnel.
        long[] params = VDRApolloProxy.getFilterBadGpsParams();
        // The params array is read on every call: index 0 enables the filter when it is 1, index 1
        // is the accuracy threshold, and index 2 is the distance threshold. They are logged only
        // the first time.
        if (!mLoggedFilterParams) {
            bamaiLog("VDR:filter gps params:" + params[0] + ","
                    + params[1] + "," + params[2]);
            mLoggedFilterParams = true;
        }

        // Only fixes taken while in a tunnel with the filter enabled are checked. dist stays -1 if
        // the lookup throws, so it never passes a threshold of zero or more.
        if (mTunnelFlag == TUNNEL_STATUS_IN && params[0] == 1) {
            Boolean out_tunnel = new Boolean(false);
            double dist = -1;
            try {
                dist = VDRUtils.mapPos2TunnelDist(gpsData, out_tunnel);
            } catch (Throwable e) {
                bamaiLog("exception when compute dist:\n" + Log.getStackTraceString(e));
                e.printStackTrace();
            }

            // A distance over params[2] is always reported, but the fix is dropped only if its
            // accuracy value also exceeds params[1] and out_tunnel is false. Example with accuracy
            // threshold 50 and distance threshold 30: dist 40 with accuracy 60 drops the fix,
            // while dist 40 with accuracy 20 keeps it.
            if (dist > params[2]) {
                HashMap<String, Object> stats = new HashMap<>();
                stats.put("acc", gpsData.mAccuracy);
                stats.put("lon", gpsData.mLon);
                stats.put("lat", gpsData.mLat);
                stats.put("dist", dist);
                stats.put("out_tunnel", out_tunnel ? 1 : 0);

                Omega.trackEvent("long_mm_dist_gps_in_tunnel", stats);

                if (gpsData.mAccuracy > params[1] && !out_tunnel) {
                    bamaiLog(String.format("filter gps:%.6f,%.6f,%.6f,%.6f", gpsData.mLon, gpsData.mLat,
                            gpsData.mAccuracy, dist));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds one channel's result from VDRUtils. Position is read first, then attitude and speed
     * keyed by the position's longitude/latitude source. A throw or a null among these, or a throw
     * in the later state reads, returns null so callers fall back. Values are cut toward zero, not
     * rounded: two decimals for angles, confidences, accuracy and speed, six for coordinates, four
     * for the angle difference.
     */
    private DidiVDRLocation getVDRLocation(int nGetPositionType, long timestamps, long ts_elapsed_realt) {
        DidiVDRLocation vdrLocation = new DidiVDRLocation();
        vdrLocation.ts = timestamps;

    /* 系统开机到当前用户空间所经历的毫秒数 */
        vdrLocation.ts_elapsed_realtime = ts_elapsed_realt;
        vdrLocation.v = mVersion;
        CarAttitude attitude;
        VDRPosition position;
        Speed speed;
        try {
            position = VDRUtils.getPosition(nGetPositionType);
            attitude = VDRUtils.getCarAttitude(nGetPositionType, position.mLonLatSrc);
            speed = VDRUtils.getSpeed(position.mLonLatSrc);
        } catch (Throwable e) {
            return null;
        }
        if (attitude == null || speed == null || position == null)
            return null;

        // Example: a yaw of 123.4567 gives (int)12345.67 = 12345, so 123.45; -1.239 gives -123, so
        // -1.23.
        vdrLocation.a[0] = (int) (attitude.mYaw * 100) / 100f;
        vdrLocation.a[1] = (int) (attitude.mPitch * 100) / 100f;
        vdrLocation.a[2] = (int) (attitude.mRoll * 100) / 100f;
        vdrLocation.ac[0] = (int) (attitude.mYawConfidence * 100) / 100f;
        vdrLocation.ac[1] = (int) (attitude.mPitchConfidence * 100) / 100f;
        vdrLocation.ac[2] = (int) (attitude.mRollConfidence * 100) / 100f;
        vdrLocation.as[0] = attitude.mYawSrc;
        vdrLocation.as[1] = attitude.mPitchSrc;
        vdrLocation.as[2] = attitude.mRollSrc;
        // 手机陀螺仪
        vdrLocation.phoa[0] = (int) (attitude.mGyroscopeYaw * 100) / 100f;
        vdrLocation.phoa[1] = (int) (attitude.mGyroscopePitch * 100) / 100f;
        vdrLocation.phoa[2] = (int) (attitude.mGyroscopeRoll * 100) / 100f;

        vdrLocation.phoac[0] = (int) (attitude.mGyroscopeYawConfidence * 100) / 100f;
        vdrLocation.phoac[1] = (int) (attitude.mGyroscopePitchConfidence * 100) / 100f;
        vdrLocation.phoac[2] = (int) (attitude.mGyroscopeRollConfidence * 100) / 100f;
        //--
        vdrLocation.pos[0] = (int) (position.mLon * 1000000) / 1000000.0;
        vdrLocation.pos[1] = (int) (position.mLat * 1000000) / 1000000.0;
        vdrLocation.pos[2] = (int) (position.mAltitude * 1000000) / 1000000.0;
        vdrLocation.poss[0] = position.mLonLatSrc;
        vdrLocation.poss[1] = position.mAltitudeSrc;
        vdrLocation.posa[0] = (int) (position.mHorizontalAccuracy * 100) / 100f;
        vdrLocation.posa[1] = (int) (position.mVerticalAccuracy * 100) / 100f;
        /* 位置信息占前多久时间的置信度 */
        vdrLocation.confidence4Use = position.mConfidence4Use;


        vdrLocation.s = (int) (speed.mSpeed * 100) / 100f;
        vdrLocation.ss = speed.mSrc;
        vdrLocation.sc = (int) (speed.mConfidence * 100) / 100f;

        try {
            vdrLocation.cs = VDRUtils.getCarState();
            vdrLocation.csc = (int) (VDRUtils.getCarStateConfidence() * 100) / 100f;
            vdrLocation.ps = VDRUtils.getPhoneState();
            vdrLocation.psc = (int) (VDRUtils.getPhoneStateConfidence() * 100) / 100f;
            // tg is the VDRUtils gap since the last GPS update, unlike transGPS2VDR, which puts
            // the fix time there. src is the VDRUtils status, which is read again below as vdr_src
            // for the filter check.
            vdrLocation.tg = VDRUtils.getTimeGapForLastGpsUpdate();
            vdrLocation.src = VDRUtils.getVDRStatus();
        } catch (Throwable e) {
            return null;
        }
        /* 陀螺仪角度 */
        int vdr_src;
        try {
            vdrLocation.vdr_bearing = (int) (attitude.mYawVDR * 100) / 100f;
            vdrLocation.vdr_bearing_confidence = (int) (attitude.mYawVDRConfidence * 100) / 100f;
            vdrLocation.staticStatus = VDRUtils.getStaticStatus();
            vdrLocation.vdr_angle_diff = (int) (VDRUtils.getRelativeDiffAngle(nGetPositionType) * 10000) / 10000f;

            vdrLocation.vdr_recall_state = VDRUtils.getRecallState();

            vdr_src = VDRUtils.getVDRStatus();

            VDRElevatedRoadDecRes elevatedRoadDecRes = VDRUtils.getElevatedRoadDetectionResult();

            // The elevated-road result fills the slope fields. A null result throws on the field
            // access, lands in the catch and returns null.
            vdrLocation.slopeStatus = (int) elevatedRoadDecRes.isElevated;
            vdrLocation.slopeStatusConfidence = elevatedRoadDecRes.confidence;
            vdrLocation.relativeAltitude = elevatedRoadDecRes.relativeAltitude;
        } catch (Throwable e) {
            return null;
        }

        // When VDRUtils reports the filter status, the result's CSV, the tunnel flag and the
        // channel are logged and sent as an event. The result is still returned.
        if (vdr_src == DidiVDRLocationProvider.VDR_OUTPUT_STATUS_FILTER) {
            String loc_csv = vdrLocation.getCSV();

            bamaiLog("VDR loc filter : tunnel flag is " + mTunnelFlag + ";vdr loc is "
                    + loc_csv);

            final String OMEGA_KEY_TUNNEL_FLAG = "tf";
            final String OMEGA_KEY_VDRLOC = "vdrloc";
            final String OMEGA_KEY_CHANNEL = "channel";
            HashMap<String, String> para = new HashMap<String, String>();
            para.put(OMEGA_KEY_TUNNEL_FLAG, String.valueOf(mTunnelFlag));
            para.put(OMEGA_KEY_VDRLOC, String.valueOf(loc_csv));
            para.put(OMEGA_KEY_CHANNEL, String.valueOf(nGetPositionType));
            OmegaUtils.trackVDRInvalidPos(para);
        }

        // Angles below zero become 0, and those from 0 up to 0.01 become 0.01, so an exact 0 is
        // sent as 0.01. The same rule runs for the gyroscope angles.
        for (int i = 0; i < vdrLocation.a.length; i++) {
            if (vdrLocation.a[i] < 0) {
                vdrLocation.a[i] = 0;
            } else if (vdrLocation.a[i] < 0.01f) {
                vdrLocation.a[i] = 0.01f;
            }
        }
        for (int i = 0; i < vdrLocation.phoa.length; i++) {
            if (vdrLocation.phoa[i] < 0) {
                vdrLocation.phoa[i] = 0;
            } else if (vdrLocation.phoa[i] < 0.01f) {
                vdrLocation.phoa[i] = 0.01f;
            }
        }
        // Logs the first result built on either channel, once per instance.
        if (mFirstUpdateGPS) {
            mFirstUpdateGPS = false;
            String log = "VDR: first update gps " + vdrLocation.toJson();
            try {
                VDRUtils.printSDKLog(log);
            } catch (Throwable e) {
            }
            bamaiLog(log);
        }
        return vdrLocation;
    }

    private void bamaiLog(String content) {
        LogHelper.getInstance().printLog(content);
    }

    /**
     * Drives the sensor clock: each accelerometer gap, taken from slot 3 in microseconds, is added
     * to mTimestampUs. The clock is pushed to VDRUtils before the sample, so GPS fixes and the
     * time manager follow it. The array is changed in place when a gap is corrected.
     */
    private void updateAcceleration(float[] pfDatas) {
        // A gap equal to Integer.MAX_VALUE drops the sample without touching the clock.
        if (pfDatas[3] == Integer.MAX_VALUE)
            return;

        // Gaps above 0 and below 100000 are collected until 200 exist. The average computed then
        // stays fixed until stop.
        if (mAcceEstimatedGap < 0 && pfDatas[3] < mSensorDelay * 5 && pfDatas[3] > 0) {
            mAcceTimeGaps.add(pfDatas[3]);
            mAcceEstimatedGap = samplePeriod(mAcceTimeGaps);
            if (mAcceEstimatedGap > 0) {
                String log = "acce estimated gap " + mAcceEstimatedGap;
                try {
                    VDRUtils.printSDKLog(log);
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] " + log);
            }
        }

        long now = System.currentTimeMillis();
        // After the first sample, a gap above 100000 is replaced by the estimated gap if one
        // exists, otherwise by the wall-clock time since the last sample. Example: 250000 with an
        // estimate of 20000 becomes 20000; with no estimate, 30 ms since the last sample becomes
        // 30000.
        if (mLastAcceSystemTimeMs != 0 && pfDatas[3] > mSensorDelay * 5) {
            if (mAcceEstimatedGap > 0) {
                String log = "acce time gap exception, adjust by estimated gap from " + pfDatas[3]
                        + " to " + mAcceEstimatedGap;
                try {
                    VDRUtils.printSDKLog(log);
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] " + log);
                pfDatas[3] = mAcceEstimatedGap;
            } else {
                float acc_time_gap = (now - mLastAcceSystemTimeMs) * 1000;
                String log = "acce time gap exception, adjust by system time from " + pfDatas[3]
                        + " to " + acc_time_gap;
                try {
                    VDRUtils.printSDKLog(log);
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] " + log);
                pfDatas[3] = acc_time_gap;
            }
        }

        // The clock advances even if the VDRUtils calls throw. The wall-clock time is recorded
        // last, so the next gap check compares against this sample.
        mTimestampUs += (long) pfDatas[3];
        try {
            VDRUtils.setTimeManagerCurUS(mTimestampUs);
            VDRUtils.updateAcceleration(pfDatas);
        } catch (Throwable e) {
        }
        mLastAcceSystemTimeMs = now;
    }

    /**
     * Gaps are handled as in updateAcceleration, but the gyroscope does not move mTimestampUs. It
     * advances the estimated GPS clock instead and may push a GPS-less result once per second.
     */
    private void updateGyroscope(float[] pfDatas) {
        if (pfDatas[3] == Integer.MAX_VALUE)
            return;

        if (mGyroscopeEstimatedGap < 0 && pfDatas[3] < mSensorDelay * 5 && pfDatas[3] > 0) {
            mGyroscopeTimeGaps.add(pfDatas[3]);
            mGyroscopeEstimatedGap = samplePeriod(mGyroscopeTimeGaps);
            if (mGyroscopeEstimatedGap > 0) {
                String log = "gyro estimated gap " + mGyroscopeEstimatedGap;
                try {
                    VDRUtils.printSDKLog(log);
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] " + log);
            }
        }

        long now = System.currentTimeMillis();
        if (mLastGyroscopeSystemTimeMs != 0 && pfDatas[3] > mSensorDelay * 5) {
            // If more than a second of wall-clock time has passed, VDRUtils is told of a sensor
            // fault. The large gap is kept as reported, so it still moves the GPS clock.
            if (now - mLastGyroscopeSystemTimeMs > 1000) {
                try {
                    VDRUtils.handleSensorException();
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] " + "handleSensorException 1s");
            } else if (mGyroscopeEstimatedGap > 0) {
                String log = "gyro time gap exception, adjust by estimated gap from " + pfDatas[3]
                        + " to " + mGyroscopeEstimatedGap;
                try {
                    VDRUtils.printSDKLog(log);
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] " + log);
                pfDatas[3] = mGyroscopeEstimatedGap;
            } else {
                float gyro_time_gap = (now - mLastGyroscopeSystemTimeMs) * 1000;
                String log = "gyro time gap exception, adjust by system time from " + pfDatas[3]
                        + " to " + gyro_time_gap;
                try {
                    VDRUtils.printSDKLog(log);
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] " + log);
                pfDatas[3] = gyro_time_gap;
            }
        }

        try {
            VDRUtils.updateGyroscope(pfDatas);
        } catch (Throwable e) {
        }
        mLastGyroscopeSystemTimeMs = now;

        // Nothing is estimated until a first fix has set mGpsTimeStampUS.
        if (mGpsTimeStampUS > 0) {
            mGpsTimeStampUS += (long) pfDatas[3];

            // Seconds are taken 0.2 s late, so a new second counts only once the clock is 0.2 s
            // past it. Example: 5150000 us gives 4.95 and stays at second 4, while 5200000 gives
            // 5.0 and moves to second 5.
            long gps_time_stamp_s = (long) (mGpsTimeStampUS / 1000000.0 - 0.2);
            double gps_time_stamp_ms = mGpsTimeStampUS / 1000.0;
            // Only a new whole second sets the time manager's GPS time, in whole-second
            // milliseconds, and may trigger an output.
            if (gps_time_stamp_s > mLastGpsTimeStampS) {
                try {
                    VDRUtils.setTimeManagerCurGPSMS(gps_time_stamp_s * 1000);
                } catch (Throwable e) {
                }

                mLastGpsTimeStampS = gps_time_stamp_s;

                // With the new timer strategy, output is sent only once the estimate is more than
                // 1500 ms past the last real fix. Example: with a fix at 10000 ms, an estimate of
                // 11200 ms returns early and 11600 ms goes on. Without the strategy, output is
                // sent every second.
                if (mUseNewTimerStrategy) {
                    if (mLastTrueGpsTimeStampMs <= 0
                            || (gps_time_stamp_ms - mLastTrueGpsTimeStampMs) <= 1.5 * 1000) {
                        return;
                    }
                }
                // If estimated gps timestamp deviates more than 1.5s from true gps timestamp, it notifies
                //  gps timestamp position.
                if (mListener != null) {
                    // A result with both coordinates positive goes to the listener and a zero
                    // position is dropped silently; a null result is reported as
                    // VDR_OUTPUT_STATUS_NO_OUTPUT.
                    DidiVDRLocation vdrLocation = PROVIDER.getVDRLocation(GET_POSITION_WITH_NO_GPS,
                            mGpsTimeStampUS / 1000, SystemClock.elapsedRealtime());
                    if (vdrLocation != null) {
                        if (vdrLocation.pos[0] > 0 && vdrLocation.pos[1] > 0) {
                            mListener.onLocationChanged(vdrLocation);
                        }
                    } else {
                        mListener.onVDRStatusChanged(VDR_OUTPUT_STATUS_NO_OUTPUT);
                    }
                }
            }
        }
    }

    /**
     * Pressure samples are only forwarded; they take no part in gap handling or in either clock.
     */
    private void updatePressure(float[] pfDatas) {
        if (pfDatas[3] == Integer.MAX_VALUE)
            return;
        try {
            VDRUtils.updatePressure(pfDatas);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns -1 until the list holds 200 gaps; after that it returns the mean gap and clears the
     * list. Each gap is divided by 1000 while summing and the mean is multiplied back: 200 gaps of
     * 20000 sum to 4000, giving 20 and then 20000.
     */
    private static float samplePeriod(List<Float> array) {
        if (array.size() < 200) {
            return -1;
        }
        float sum = 0;
        for (int i = 0; i < array.size(); ++i) {
            sum += array.get(i) / 1000.f;
        }

        float res = sum / array.size() * 1000.f;
        array.clear();
        return res;
    }

    private long getSystemLocationElapsedRealtime(Location location) {
        // From API 17 on, the fix's own elapsed realtime in nanoseconds is converted to
        // milliseconds; earlier versions use the current elapsed realtime.
        if (location != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return location.getElapsedRealtimeNanos() / 1000000;
        }
        return SystemClock.elapsedRealtime();
    }

    private void getApolloUseStrategy() {
        // An allowed toggle turns the timer strategy on, and turns the speed strategy on only when
        // its param is exactly "true". Otherwise both stay off.
        IToggle speedToggle = Apollo.getToggle("vdrsdk_speed_opt");
        if (speedToggle.allow()) {
            mUseNewTimerStrategy = true;
            IExperiment experiment = speedToggle.getExperiment();
            String useSpeedValue = experiment.getParam("useSpeedOpt", "false");
            mUseNewSpeedStrategy = useSpeedValue.equals("true");
        } else {
            mUseNewTimerStrategy = false;
            return;
        }
    }

    private boolean isVDRInertialApolloAllowed() {
        // Returns true only when the toggle is allowed and its enabled param is exactly "1";
        // either outcome is logged.
        IToggle inertialNavigatinToggle = Apollo.getToggle("vdrsdk_strategy_inertial");
        if (inertialNavigatinToggle.allow()) {
            IExperiment experiment = inertialNavigatinToggle.getExperiment();
            String enable = experiment.getParam("enabled", "0");
            boolean apolloValue = "1".equals(enable);
            bamaiLog("check VDRInertial apollo toggle.allow=true params.enalbed=" + apolloValue);
            return apolloValue;
        } else {
            bamaiLog("check VDRInertial apollo toggle.allow=false");
            return false;
        }
    }

    private void setApolloSpeedLimitConfig() {
        // Missing params fall back to the defaults given in the calls. A single value that fails
        // to parse, or a throw from VDRUtils, skips the whole setSpeedLimit call and is only
        // logged.
        IToggle speedLimitToggle = Apollo.getToggle("vdrsdk_tunnel_speed_limit");

        if (speedLimitToggle.allow()) {
            IExperiment experiment = speedLimitToggle.getExperiment();
            try {

                float low_speed_limit = Float.parseFloat(experiment.getParam("speed_low_limit", "2.78"));
                float high_speed_limit = Float.parseFloat(experiment.getParam("speed_high_limit", "41.67"));
                float percent_speed    = Float.parseFloat(experiment.getParam("speed_percent", "0.9"));
                int enable             = Integer.parseInt(experiment.getParam("enable_speed_limit", "0"));
                VDRUtils.setSpeedLimit(low_speed_limit,high_speed_limit,percent_speed,enable);
            } catch (Throwable e) {
                bamaiLog("set Apollo Speed Limit Error");
            }

        } else {
            bamaiLog("check SpeedLimit apollo toggle.allow=false");
        }
    }

    private void vdr_sdk_restart_in_tunnel_config() {
        // The enable param defaults to 0; a parse or VDRUtils failure is only logged.
        IToggle restart_in_tunnel = Apollo.getToggle("vdr_sdk_restart_in_tunnel");
        if (restart_in_tunnel.allow()) {
            IExperiment experiment = restart_in_tunnel.getExperiment();
            try {
                int enable = Integer.parseInt(experiment.getParam("enable", "0"));
                VDRUtils.setVDRRestartInTunnel(enable);
            } catch (Throwable e) {
                bamaiLog("set Apollo vdr_sdk_restart_in_tunnel exception");
            }
        } else {
            bamaiLog("check restart_in_tunnel apollo toggle.allow=false");
        }
    }

    /**
     * Null arrays are dropped. Each array carries its gap in slot 3, which the handlers check, and
     * may correct, before passing the array on.
     */
    private VDRSensorManager.VDRSensorListener sensorListener =
            new VDRSensorManager.VDRSensorListener() {
                @Override
                public void onSensorAccChanged(float[] accValues) {
                    if (accValues != null) {
                        updateAcceleration(accValues);
                    }
                }

                @Override
                public void onSensorGyroChanged(float[] gyroValues) {
                    if (gyroValues != null) {
                        updateGyroscope(gyroValues);
                    }
                }

                @Override
                public void onSensorPresChanged(float[] presValues) {
                    if (presValues != null) {
                        updatePressure(presValues);
                    }
                }
            };
}
