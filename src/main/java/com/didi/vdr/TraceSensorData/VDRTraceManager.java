/*
 * Collects GPS fixes and motion sensor samples into protobuf records and passes them as byte
 * arrays to DBHandler. It also exposes device identifiers, version details and upload bookkeeping
 * kept in SharedPreferences. startTrace must run first: it asks TraceTimeManger whether tracing is
 * allowed, starts a background HandlerThread and shares its Handler with DBHandler and
 * UploadManager. stopTrace quits that thread and resets the sampling state. While tracing, each
 * GPS fix is written on its own, but sensor samples are buffered and written as one SensorDataInfo
 * batch whenever the buffer reaches its size limit.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.entity.GPSData;

import java.util.ArrayList;

public class VDRTraceManager {
    /**
     * Sensor type codes passed to insertSensorData and stored in each SensorData entry; only these
     * three values get a time gap.
     */
    public static final int ACC = 0;
    public static final int GYRO = 1;
    public static final int PRES = 2;
    private static final String PREFERENCE_NAME = "vdr_trace_sdk_pref";
    private static final long DATA_COUNT_THRESHOLD_DEFAULT = 1000;

    /**
     * Stored by setDataCountThreshold and returned by getDataCountThreshold; this class does not
     * read it otherwise.
     */
    private long mDataCountThreshold = DATA_COUNT_THRESHOLD_DEFAULT;

    private int versionCode = -1;
    private static volatile VDRTraceManager mInstance = null;
    private Context mContext;
    private volatile boolean mIsTracing = false;

    private ArrayList<SensorDataInfo.SensorData> mSensorDataList;
    /**
     * Batch size: when the buffer holds this many samples, the next insertSensorData call writes
     * them all as one record.
     */
    private int mSensorListMaxSize = 500;

    private HandlerThread mWorkThread;
    private volatile Handler mWorkHandler;
    /**
     * Wall-clock time when the current batch began; it becomes the batch's mTimeStamp.
     */
    private long mTraceSensorStartTimeStamp = 0;
    /**
     * A value of zero means no sample of that type has arrived since tracing started;
     * insertSensorData treats zero as a gate.
     */
    private long mLastAccUpdateTimeStamp = 0;
    private long mLastGyroUpdateTimeStamp = 0;
    private long mLastPresUpdateTimeStamp = 0;

    private final TraceTimeManger mTimeManger;

    private VDRTraceManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mSensorDataList = new ArrayList<>();
        mTimeManger = TraceTimeManger.getInstance(mContext);
        mTimeManger.init();
    }

    /**
     * Double-checked locking on the volatile field; the context from the first call builds the
     * instance, and the contexts from later calls are ignored.
     */
    public static VDRTraceManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (VDRTraceManager.class) {
                if (mInstance == null) {
                    mInstance = new VDRTraceManager(context);
                }
            }
        }

        return mInstance;
    }

    public void setTraceTimeOneDay(long traceTime) {
        mTimeManger.setMaxTraceTimeOneDay(traceTime);
    }

    public boolean isTracing() {
        return mIsTracing;
    }

    /**
     * 开始采集数据
     */
    public void startTrace() {
        synchronized (this) {
            // Below this API level, tracing never starts and stopTrace does nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return;
            }

            if (mIsTracing) {
                return;
            }

            // start() runs before canTrace(), so the time manager is told about the attempt even
            // when the daily budget refuses it; in that case no thread is created and mIsTracing
            // stays false.
            mTimeManger.start();
            if (!mTimeManger.canTrace()) {
                return;
            }

            try {
                mWorkThread = new HandlerThread("COLLECT_VDR_SENSOR");
                mWorkThread.start();
                mWorkHandler = new Handler(mWorkThread.getLooper());
                // DBHandler and UploadManager get the same Handler, so their work runs on this one
                // background thread.
                DBHandler.getInstance(mContext.getApplicationContext()).setWorkHandler(mWorkHandler);
                UploadManager.getInstance(mContext.getApplicationContext()).setWorkHandler(mWorkHandler);
                // The flag is set only after the thread and handler exist; an exception above
                // leaves tracing off.
                mIsTracing = true;
                SystemUtils.log(Log.INFO, "new_vdr", "internal trace start at" + System.currentTimeMillis(), null,
                        "android.util.Log", 127);
            } catch (Exception ignored) {
            }

            // 上传间隔设为一天
            UploadManager.getInstance(mContext).setUploadInterval(24 * 60 * 60 * 1000L);
        }
    }

    /**
     * 停止采集数据
     */
    public void stopTrace() {
        synchronized (this) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return;
            }

            if (!mIsTracing) {
                return;
            }

            mTimeManger.stop();

            try {
                // quit() drops any messages still queued on the looper; the handler references are
                // then cleared.
                mWorkThread.quit();
                mWorkThread = null;
                mWorkHandler = null;

                mIsTracing = false;
                // The timestamps are reset so a new trace again waits for fresh ACC and GYRO
                // samples. Samples still buffered are cleared without being written to DBHandler.
                mLastAccUpdateTimeStamp = 0;
                mLastGyroUpdateTimeStamp = 0;
                mLastPresUpdateTimeStamp = 0;
                mSensorDataList.clear();

                SystemUtils.log(Log.INFO, "new_vdr", "internal trace stop at" + System.currentTimeMillis(), null,
                        "android.util.Log", 158);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 数据入库
     *
     * @param gpsData GPS 实体数据
     */
    public void insertGPSData(GPSData gpsData) {

        // Unlike insertSensorData, this path does not check the daily time budget; it only needs
        // mIsTracing.
        if (!mIsTracing) {
            return;
        }

        GPSTraceInfo.Builder builder = new GPSTraceInfo.Builder();
        builder.mLon(gpsData.mLon);
        builder.mLat(gpsData.mLat);
        builder.mAltitude(gpsData.mAltitude);
        builder.mAccuracy(gpsData.mAccuracy);
        builder.mSpeed(gpsData.mSpeed);
        builder.mHasAlmanacNumber(gpsData.mHasAlmanacNumber);
        builder.mHasEphemerisNumber(gpsData.mHasEphemerisNumber);
        builder.mSatelliteNumber(gpsData.mSatelliteNumber);
        builder.mUseInFixNumber(gpsData.mUseInFixNumber);
        builder.mBearing(gpsData.mBearing);
        builder.mTimeStamp(gpsData.mTimestamps);
        // The device clock is stored beside the fix's own timestamp, so the two clocks can be
        // compared later.
        builder.mLocalTimeStamp(System.currentTimeMillis());
        builder.hdop(gpsData.hdop);
        builder.pdop(gpsData.pdop);
        builder.vdop(gpsData.vdop);
        builder.snr(gpsData.snr);

        DBHandler.getInstance(mContext).insertGPSData(builder.build().toByteArray());
    }

    /**
     * 缓存加速度等信息
     */
    public void insertSensorData(float[] vdrValues, int type) {

        if (!mIsTracing) {
            return;
        }

        // When the daily budget runs out during tracing, the first sensor sample after that stops
        // the trace instead of being recorded.
        if (!mTimeManger.canTrace()) {
            stopTrace();
            return;
        }

        // The first sample of an empty buffer starts a new batch and sets its start time.
        if (mSensorDataList.size() == 0) {
            mTraceSensorStartTimeStamp = System.currentTimeMillis();
        }

        // 缓存列表满时整体入库，并清空供下次使用
        if (mSensorDataList.size() == mSensorListMaxSize) {
            SensorDataInfo.Builder tmpBuilder = new SensorDataInfo.Builder();
            tmpBuilder.mTimeStamp(mTraceSensorStartTimeStamp);
            tmpBuilder.mSensorDataList(mSensorDataList);
            DBHandler.getInstance(mContext).insertSensorData(tmpBuilder.build().toByteArray());
            mSensorDataList.clear();
            mTraceSensorStartTimeStamp = System.currentTimeMillis();
        }

        // No sample is recorded until both an ACC and a GYRO sample have been seen. Samples
        // arriving earlier only update their own timestamp further down.
        if (mLastAccUpdateTimeStamp == 0 || mLastGyroUpdateTimeStamp == 0) {
        } else {
            SensorDataInfo.SensorData.Builder tmpBuilder = new SensorDataInfo.SensorData.Builder();
            tmpBuilder.mSensorType(type);
            tmpBuilder.mXaxis(vdrValues[0]);
            tmpBuilder.mYaxis(vdrValues[1]);
            tmpBuilder.mZaxis(vdrValues[2]);
            // mTimeDt packs the local gap since the previous sample of that type with the sensor's
            // own value in vdrValues[3]. For example, a gap of 20 ms and a value of 5 give (20 <<
            // 16) + 5 = 1310725.
            if (type == ACC) {
                tmpBuilder.mTimeDt(fusionTimeGap((int) vdrValues[3], (int) (System.currentTimeMillis() - mLastAccUpdateTimeStamp)));
            }
            if (type == GYRO) {
                tmpBuilder.mTimeDt(fusionTimeGap((int) vdrValues[3], (int) (System.currentTimeMillis() - mLastGyroUpdateTimeStamp)));
            }
            if (type == PRES) {
                // The first pressure sample after both gates open only sets the timestamp and
                // returns, because there is no earlier pressure time to measure against.
                if (mLastPresUpdateTimeStamp == 0) {
                    mLastPresUpdateTimeStamp = System.currentTimeMillis();
                    return;
                }
                // The cast happens before the division, so the pressure's fourth value is scaled
                // down by 1000. For example, 20000 becomes 20 before it is packed.
                tmpBuilder.mTimeDt(fusionTimeGap((int) vdrValues[3] / 1000, (int) (System.currentTimeMillis() - mLastPresUpdateTimeStamp)));
            }

            mSensorDataList.add(tmpBuilder.build());
        }

        // The per-type timestamp updates even when the sample was not recorded, so the next gap is
        // measured from this call.
        if (type == ACC) {
            mLastAccUpdateTimeStamp = System.currentTimeMillis();
        }
        if (type == GYRO) {
            mLastGyroUpdateTimeStamp = System.currentTimeMillis();
        }
        if (type == PRES) {
            mLastPresUpdateTimeStamp = System.currentTimeMillis();
        }
    }

    /**
     * 本地缓存UID信息
     */
    public void setUID(String dpUID) {
        SharedPreferences prefs = SystemUtils.getSharedPreferences(mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        // A null UID is stored as an empty string, matching the default that getUID returns.
        ed.putString("id", dpUID == null ? "" : dpUID);
        ed.apply();
    }

    public long getCollectedTime() {
        return mTimeManger.getCollectedTime();
    }

    /**
     * 本地获取UID信息
     */
    public String getUID() {
        SharedPreferences prefs = SystemUtils.getSharedPreferences(mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getString("id", "");
    }

    public void setDataCountThreshold(int threshold) {
        mDataCountThreshold = threshold;
    }

    public long getDataCountThreshold() {
        return mDataCountThreshold;
    }

    /**
     * Upload state lives in the same preferences file; apply() writes it asynchronously.
     */
    void setLastUploadFailTs(long timestamp) {
        SharedPreferences prefs = SystemUtils.getSharedPreferences(mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("last_upload_fail_ts", timestamp);
        ed.apply();
    }

    long getLastUploadFailTs() {
        SharedPreferences prefs = SystemUtils.getSharedPreferences(mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getLong("last_upload_fail_ts", 0);
    }

    String getIMEI() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei;

        try {
            // Without the phone-state permission this throws SecurityException, which is mapped to
            // an empty result.
            imei = tm.getDeviceId();
        } catch (SecurityException ex) {
            imei = null;
        }

        return imei == null ? "" : imei;
    }

    String getIMSI() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi;

        try {
            imsi = tm.getSubscriberId();
        } catch (SecurityException ex) {
            imsi = "";
        }

        return imsi == null ? "" : imsi;
    }

    String getMobilePhone() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String msisdn;
        if (tm != null) {
            try {
                msisdn = tm.getLine1Number();
            } catch (SecurityException ex) {
                msisdn = "";
            }
            // Once the number starts with "+86", replace removes every occurrence of it, not only
            // the prefix.
            if (!TextUtils.isEmpty(msisdn) && msisdn.startsWith("+86")) {
                msisdn = msisdn.replace("+86", "");
            }
            return msisdn;
        }

        return "";
    }

    String getPakcageName() {
        return mContext.getPackageName();
    }

    int getVersionCode() {
        // -1 means not yet resolved. If the package lookup fails, the value stays -1 and the
        // lookup is retried on the next call.
        if (versionCode != -1) {
            return versionCode;
        }

        try {
            PackageInfo pInfo = SystemUtils.getPackageInfo(mContext.getPackageManager(), getPakcageName(), 0);
            if (pInfo != null) {
                versionCode = pInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    int getSystemVerion() {
        return Build.VERSION.SDK_INT;
    }

    String getHardwareVersion() {
        String model;
        // The model is prepended only when the fingerprint does not already contain it, so it
        // appears once in the result.
        if (!Build.FINGERPRINT.contains(Build.MODEL)) {
            model = Build.MODEL + Build.FINGERPRINT;
        } else {
            model = Build.FINGERPRINT;
        }

        return model;
    }

    String getRomVersion() {
        return Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }

    long getEarliestInsertTime() {
        SharedPreferences prefs = SystemUtils.getSharedPreferences(mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getLong("earliest_insert_time", 0);
    }

    void setEarliestInsertTime(long timestamp) {
        SharedPreferences prefs = SystemUtils.getSharedPreferences(mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("earliest_insert_time", timestamp);
        ed.apply();
    }

    String getTotalSucsFailTimes() {
        SharedPreferences prefs = SystemUtils.getSharedPreferences(mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The stored format is "successes-failures", as written by setTotalSucsFailTimes; "0-0" is
        // returned before any write.
        return prefs.getString("total_sucs_fail_times", "0-0");
    }

    void setTotalSucsFailTimes(long sucsTimes, long failTimes) {
        SharedPreferences prefs = SystemUtils.getSharedPreferences(mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("total_sucs_fail_times", String.valueOf(sucsTimes) + "-" + String.valueOf(failTimes));
        ed.apply();
    }

    // 高16位为本地时间间隔，低16位为传入值，均截断到65535
    private int fusionTimeGap(int value1, int interval) {
        return (((((interval) > 65535) ? 65535 : (interval)) & 0xFFFF) << 16) +
                ((((value1) > 65535) ? 65535 : (value1)) & 0xFFFF);
    }
}
