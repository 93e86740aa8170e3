/*
 * Samples the device's motion, environment and location sensors on a background thread for a
 * bounded period and stores the readings as serialized batches through DBHandler. Callers share
 * one instance from getInstance. start() checks battery level, whether a gyroscope exists, and the
 * outcome and time of the previous trace kept in shared preferences; only then does it create a
 * worker thread that registers listeners and runs mRegularRunnable every 100 ms. Listener
 * callbacks only overwrite latest-value fields, and each tick copies them into one record in
 * mSensorDataList, which is flushed when full. A run ends when the duration elapses or when stop()
 * is called; both paths record success or failure and tear everything down in clearUp.
 */
package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDesInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorGpsInfo;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TraceSensorMonitor {
    private static final int DEFAULT_BATTERY_THRESHOLD = 50;
    /**
     * Delay between ticks. With the 480000 ms default duration, a full run makes about 4800 ticks.
     */
    private final int DEFAULT_TRACE_PERIOD = 100; //單位是毫秒
    /**
     * Multiplied by 1000 * 8 when the gyroscope is registered, giving a requested period of 80000
     * microseconds, about one event every 80 ms.
     */
    private final int DEFAULT_SAMPLE_FRQUERENCY = 10; //單位是毫秒
    /**
     * Flush threshold: once mSensorDataList holds this many records, they are serialized and
     * inserted as one row, so a full default run writes about 48 rows.
     */
    private final int DEFAULT_TRACE_DATA_SIZE = 100; //100筆
    private final long DEFAULT_TRACE_DURATION = 480000; //8個min
    private static final String PREFERENCE_NAME = "trace_sdk_pref";

    /**
     * Codes passed to traceStatusEvent, which uses them to choose the keys the reported event
     * carries.
     */
    private static final int TRACE_SUCCESS = 0;  //收集成功
    private static final int TRACE_FAIL = 1; //收集失敗
    private static final int TRACE_NOT_START = 2;  //未触发收集

    @SuppressLint("StaticFieldLeak")
    private static volatile TraceSensorMonitor mTraceSensorMonitor;
    /**
     * Also acts as the "trace active" marker for start(): it is non-null from thread creation
     * until clearUp nulls it, so a second start() during a run does nothing.
     */
    private volatile Handler mWorkHandler;
    private HandlerThread mWorkThread;

    private Context mContext;
    /**
     * Tick counter for mRegularRunnable. A tick where count % 10 == 1 re-reads the GPS setting and
     * may attach a location; with 100 ms ticks that is once per second. It is reset to 1 at each
     * such check and in clearUp.
     */
    private int info_type_count = 1;
    /**
     * True only for a tick whose record should carry the GPS block. Set by mRegularRunnable and
     * read by buildSensorData.
     */
    private volatile boolean enableGPS = false;
    /**
     * Set by the location listener when a fix passes isValidGps, and cleared when a tick consumes
     * it, so each accepted fix is attached at most once.
     */
    private volatile boolean newestGps = false;
    private volatile boolean gpsEnabled = false;
    /**
     * Whether the current run has stored at least one record with a location. At the end of a run
     * this decides whether the trace counts as a success.
     */
    private volatile boolean recordHasGPS = false;
    private volatile boolean isRunning = false;
    /**
     * Minimum wait after a failed trace before another may start: 12 * 60 * 60 * 1000 = 43,200,000
     * ms.
     */
    private long traceFailDuration = 12 * 60 * 60 * 1000;

    private SensorManager mSensorManager;
    private LocationManager mLocationManager;

    private Sensor mAccelerometerSensor;
    private Sensor mGyroscopeSensor;
    private Sensor mMagneticFieldSensor;
    private Sensor mPressureSensor;
    private Sensor mLightSensor;
    private Sensor mTemperatureSensor;
    private Sensor mProximitySensor;

    private Sensor mGravitySensor;
    private Sensor mRotationVectorSensor;

    private float[] mAcceleration;
    private float[] mGyroscope;
    private float[] mMagnetic;
    private float mPressure;
    private float mLight;
    private int mTemperature;
    private int mDistance;

    private float[] mGravity;
    private float[] mRotationVector;

    private float mLon;
    private float mLat;
    private float mAltitude;
    private float mAccuracy;
    private float mSpeed;
    private long mLastGpsUpdatedTs = 0;
    private int mSateNum;
    private int mUseInFixs;
    /**
     * Microseconds between the two most recent gyroscope events, computed in the sensor listener.
     */
    private int mGyro_dt;

    private List<SensorDataInfo.SensorData> mSensorDataList;
    /**
     * Wall-clock time of the latest tick. It is used as the timestamp of every batch serialized
     * afterwards.
     */
    private long mTimeStamp;
    /**
     * Record type code written into each record. mRegularRunnable chooses it on every tick, and
     * the stop path sets it to 32.
     */
    private int mInfo_type;
    private long mLastGetGyroTime;
    /**
     * Wall-clock start of the current trace. It bounds the run's duration and is the time
     * persisted as the last trace.
     */
    private long mStartTraceTS = 0;

    private long mTraceDuration = DEFAULT_TRACE_DURATION;

    private String uid = "";
    private String order_id = "";

    private int mTraceSensorDataSize = DEFAULT_TRACE_DATA_SIZE;

    private boolean mIsLowBattery = false;
    private boolean mIsNoGyroscope = false;
    private boolean mIsAtSameDay = false;
    private boolean mIsFailDurationShort = false;
    /**
     * Battery percentage below which start() refuses to trace. It is read once in the constructor
     * from the remote toggle, with 50 as the fallback.
     */
    private int mApolloBatteryThreshold = DEFAULT_BATTERY_THRESHOLD;

    /**
     * Accepted fixes must report an accuracy strictly below this many metres.
     */
    private static final float GPS_POINT_MAX_ACCURACY = 25.0f;
    /**
     * Fixes faster than this many m/s are thinned to at most one per GPS_POINT_HSP_TINT
     * milliseconds.
     */
    private static final float GPS_POINT_HIGH_SPEED = 10.0f;
    private static final long GPS_POINT_HSP_TINT = 3000;

    /**
     * A null context leaves every service field null. The GPS flag and the battery threshold are
     * read only here, so the threshold is not refreshed for later traces.
     */
    private TraceSensorMonitor(Context context) {
        if (context == null) {
            return;
        }

        mContext = context.getApplicationContext();

        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = isGpsEnabled();
        mApolloBatteryThreshold = getApolloBatteryThreshold();
    }

    /**
     * Double-checked locking on the volatile field. The context argument matters only on the first
     * call; later arguments are ignored.
     */
    public static TraceSensorMonitor getInstance(Context context) {
        if (mTraceSensorMonitor == null) {
            synchronized (TraceSensorMonitor.class) {
                if (mTraceSensorMonitor == null) {
                    mTraceSensorMonitor = new TraceSensorMonitor(context);
                }
            }
        }
        return mTraceSensorMonitor;
    }

    /**
     * Read again on every tick, so changing it during a run moves the end of the current trace.
     */
    public void setTraceDuration(long duration) {
        mTraceDuration = duration;
    }

    /**
     * uid goes into the descriptor blob at run start and into every batch written afterwards;
     * order_id goes only into the descriptor blob.
     */
    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setOrderID(String orderID) {
        this.order_id = orderID;
    }

    public void start() {
        if (mWorkHandler == null) {
            synchronized (this) {
                if (mWorkHandler == null) {
                    Context context = mContext.getApplicationContext();
                    //获取当前电量,只有当当前电量不低于设定阈值才进行收集
                    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Intent batteryStatus;
                    try {
                        // Registering a null receiver for the sticky battery intent returns the
                        // last broadcast without keeping a receiver. If this fails, the level
                        // falls back to 0, which is below the default threshold of 50 and blocks
                        // the trace.
                        batteryStatus = context.registerReceiver(null, intentFilter);
                    } catch (Exception e) {
                        batteryStatus = null;
                        Log.d(Context.class.getSimpleName(), "registerReceiver", e);
                    }
                    // Example: a level of 42 with a threshold of 50 makes mIsLowBattery true, and
                    // the event then reports "b" as 42.
                    int battery = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) : 0;
                    mIsLowBattery = battery < mApolloBatteryThreshold;
                    mIsNoGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null;
                    mStartTraceTS = System.currentTimeMillis();
                    boolean lastTraceSuccess = getLastTraceStatus();
                    long lastTraceTS = getLastTraceTime();
                    // After a success, new traces are skipped for the rest of that calendar day in
                    // the default time zone. After a failure, they are skipped until 12 hours have
                    // passed since the failed trace started. On first use the preferences hold
                    // false and 0, so the failure branch compares against the epoch and the check
                    // passes.
                    if (lastTraceSuccess) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        mIsAtSameDay = format.format(lastTraceTS).equals(format.format(mStartTraceTS));
                    } else {
                        mIsFailDurationShort = (mStartTraceTS - lastTraceTS) < traceFailDuration;
                    }
                    // If any check fails, it is reported and no thread is created. mWorkHandler
                    // stays null, so a later start() runs every check again.
                    if (mIsLowBattery || mIsNoGyroscope || mIsAtSameDay || mIsFailDurationShort) {
                        traceStatusEvent(TRACE_NOT_START, battery);
                        return;
                    }
                    // The worker looper receives sensor callbacks and every tick, and location
                    // updates are requested from this thread. This keeps the latest-value fields
                    // written and read on one thread during a run.
                    mWorkThread = new HandlerThread("COLLECT_SENSOR");
                    mWorkThread.start();
                    mWorkHandler = new Handler(mWorkThread.getLooper());
                    //設定一個定時器來獲取感測器資料
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startInternal();
                        }
                    });
                }
            }
        }
    }

    /**
     * The isRunning guard stops a duplicate post from registering listeners twice. recordHasGPS is
     * reset so that success reflects only this run.
     */
    private void startInternal() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        recordHasGPS = false;
        // The descriptor blob is written once per run, before any sampling starts.
        startTraceSensorDes();
        startTraceSensorData();
    }

    /**
     * Hands the caller's final coordinates to the worker thread. If no trace is active, the
     * handler is null and the call is ignored. Because the work is posted, it runs on the same
     * thread as the ticks and never overlaps buildSensorData.
     */
    public void stop(final double lon, final double lat) {
        Handler handler = mWorkHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopInternal(lon, lat);
                }
            });
        }
    }

    private void stopInternal(final double lon, final double lat) {
        if (!isRunning) {
            return;
        }
        // Order matters: the final record with the caller's location is appended before the flush,
        // so it lands in the last batch. The trace is then marked successful unconditionally,
        // since this record itself carries a location.
        buildSensorDataWithGPS((float) lon, (float) lat);
        buildSensorDataInfoAndInsert();
        setLastTraceTime(mStartTraceTS, true);
        clearUp();
    }

    private void startTraceSensorDes() {
        SensorDesInfo.Builder sensorDesInfoBuilder = new SensorDesInfo.Builder();
        sensorDesInfoBuilder.uid(uid);
        sensorDesInfoBuilder.order_id(order_id);
        sensorDesInfoBuilder.timestamp(System.currentTimeMillis());
        // Type -1 is Sensor.TYPE_ALL, so every sensor the device reports is described.
        // Serialization or insert errors are dropped and sampling still proceeds.
        List<Sensor> sensors = mSensorManager.getSensorList(-1);
        List<SensorDesInfo.SensorDes> sensorDesList = new ArrayList<>();
        //return all sensors supported by the android device
        for (Sensor sensor : sensors) {
            SensorDesInfo.SensorDes.Builder sensorDesBuilder = new SensorDesInfo.SensorDes.Builder();
            sensorDesBuilder.setName(sensor.getName()).setVendor(sensor.getVendor()).setVersion(sensor.getVersion())
                    .setType(sensor.getType()).setMax_range(sensor.getMaximumRange()).setResolution(sensor.getResolution())
                    .setPower(sensor.getPower()).setMin_delay((float) sensor.getMinDelay());
            sensorDesList.add(sensorDesBuilder.build());
        }
        sensorDesInfoBuilder.sensor_des_list(sensorDesList);
        try {
            byte[] sensorDesBytes = sensorDesInfoBuilder.build().toByteArray();
            DBHandler.getInstance(mContext).insertSensorDesData(sensorDesBytes);
        } catch (Exception ignored) {
        }
    }

    private void startTraceSensorData() {
        try {
            // The arrays are reallocated each run, so vector readings read as zero until their
            // sensor first reports. Scalar readings such as pressure or light keep whatever value
            // a previous run left.
            mAcceleration = new float[3];
            mGyroscope = new float[3];
            mMagnetic = new float[3];
            mGravity = new float[3];
            mRotationVector = new float[3];
            mSensorDataList = new ArrayList<>();
            // Seeded in microseconds from the boot-relative clock to match the gyroscope callback,
            // which divides the nanosecond event timestamp by 1000.
            mLastGetGyroTime = SystemClock.elapsedRealtimeNanos() / 1000;

            // The first tick is queued before the listeners are registered. This method itself
            // runs on the worker thread, so that tick cannot start until it returns and every
            // registration is already in place.
            mWorkHandler.post(mRegularRunnable);
            try {
                // The passive provider delivers fixes requested by other apps without powering
                // location hardware itself, at most every 1000 ms. If registration throws, the run
                // continues without location and ends as a failure unless stop() supplies
                // coordinates.
                mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 0,
                        mLocationListener);
                mLocationManager.addGpsStatusListener(mGpsStatusListener);
            } catch (Exception ignored) {
            }
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            mMagneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            mTemperatureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
            mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

            // Absent sensors are skipped and their fields keep their initial values. Every sensor
            // except the gyroscope uses SENSOR_DELAY_NORMAL, and callbacks are delivered on the
            // worker handler.
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mAccelerometerSensor,
                        SensorManager.SENSOR_DELAY_NORMAL, mWorkHandler);
            }
            if (mGyroscopeSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mGyroscopeSensor,
                        DEFAULT_SAMPLE_FRQUERENCY * 1000 * 8, mWorkHandler);
            }
            if (mMagneticFieldSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mMagneticFieldSensor,
                        SensorManager.SENSOR_DELAY_NORMAL, mWorkHandler);
            }
            if (mPressureSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mPressureSensor,
                        SensorManager.SENSOR_DELAY_NORMAL, mWorkHandler);
            }
            if (mLightSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mLightSensor,
                        SensorManager.SENSOR_DELAY_NORMAL, mWorkHandler);
            }
            if (mTemperatureSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mTemperatureSensor,
                        SensorManager.SENSOR_DELAY_NORMAL, mWorkHandler);
            }
            if (mProximitySensor != null) {
                mSensorManager.registerListener(sensorEventListener, mProximitySensor,
                        SensorManager.SENSOR_DELAY_NORMAL, mWorkHandler);
            }
            if (mGravitySensor != null) {
                mSensorManager.registerListener(sensorEventListener, mGravitySensor,
                        SensorManager.SENSOR_DELAY_NORMAL, mWorkHandler);
            }
            if (mRotationVectorSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mRotationVectorSensor,
                        SensorManager.SENSOR_DELAY_NORMAL, mWorkHandler);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs on the worker thread at the end of either path. Removing the pending tick, quitting the
     * thread and nulling mWorkHandler let the next start() build a fresh thread.
     */
    private void clearUp() {
        mSensorManager.unregisterListener(sensorEventListener);
        try {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reset so that the next run's first tick performs a GPS check.
        info_type_count = 1;
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(mRegularRunnable);
        }
        mWorkThread.quit();
        mWorkThread = null;
        isRunning = false;
        mWorkHandler = null;
    }

    /**
     * Serializes the pending records under the latest tick time. The list is cleared only after a
     * successful insert, so on any error the records stay in memory.
     */
    private void buildSensorDataInfoAndInsert() {
        SensorDataInfo.Builder sensorDataInfoBuilder = new SensorDataInfo.Builder();
        sensorDataInfoBuilder.uid(uid);
        sensorDataInfoBuilder.timestamp(mTimeStamp);
        sensorDataInfoBuilder.sensor_data_list(mSensorDataList);
        try {
            byte[] sensorDataBytes = sensorDataInfoBuilder.build().toByteArray();
            DBHandler.getInstance(mContext).insertSensorData(sensorDataBytes);
            mSensorDataList.clear();
        } catch (Throwable ignored) {
        }
    }

    private void deleteInvaildSensorData(long currentTS) {
        // Window from 20 * 60 * 1000 = 1,200,000 ms before currentTS up to currentTS. This is
        // longer than the default 480,000 ms run and is used when a run ends without any location.
        long tillEndTS = currentTS - 20 * 60 * 1000;
        DBHandler.getInstance(mContext).deleteInvaildData(tillEndTS, currentTS);
    }

    /**
     * Reports the outcome to the event tracker before persisting the key pair that start() reads
     * back. apply() writes asynchronously.
     */
    private void setLastTraceTime(long ts, boolean success) {
        if (success) {
            traceStatusEvent(TRACE_SUCCESS, 0);
        } else {
            traceStatusEvent(TRACE_FAIL, 0);
        }
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(
                mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_trace_ts", ts);
        editor.putBoolean("last_trace_success", success);
        editor.apply();
    }

    private long getLastTraceTime() {
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(
                mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no trace has been recorded yet, which makes the twelve-hour failure check
        // pass.
        return sharedPreferences.getLong("last_trace_ts", 0);
    }

    private boolean getLastTraceStatus() {
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(
                mContext, PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("last_trace_success", false);
    }

    /**
     * Each callback only overwrites the latest value for its sensor type. Nothing is stored until
     * the next tick, so when several events arrive between two ticks only the last one is
     * recorded.
     */
    SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mAcceleration[0] = event.values[0];
                mAcceleration[1] = event.values[1];
                mAcceleration[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // Event timestamps are nanoseconds; dividing by 1000 gives microseconds. Example:
                // events at 1,000,000,000 ns and 1,080,000,000 ns give 1,000,000 and 1,080,000 µs,
                // so mGyro_dt is 80,000.
                long currentTime = event.timestamp / 1000;
                mGyroscope[0] = event.values[0];
                mGyroscope[1] = event.values[1];
                mGyroscope[2] = event.values[2];
                mGyro_dt = (int) (currentTime - mLastGetGyroTime);
                mLastGetGyroTime = currentTime;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mMagnetic[0] = event.values[0];
                mMagnetic[1] = event.values[1];
                mMagnetic[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                mPressure = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                mLight = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
                // Scaled by 100 and truncated; for example, 23.456 becomes 2345.
                mTemperature = (int) (event.values[0] * 100);
            } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // Truncated toward zero; for example, 5.9 becomes 5.
                mDistance = (int) event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                mGravity[0] = event.values[0];
                mGravity[1] = event.values[1];
                mGravity[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                mRotationVector[0] = event.values[0];
                mRotationVector[1] = event.values[1];
                mRotationVector[2] = event.values[2];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @SuppressLint("MissingPermission")
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Rejected fixes change no state. In particular, mLastGpsUpdatedTs moves only for
            // accepted fixes, which is what the high-speed throttle in isValidGps measures
            // against.
            if (location == null || !isValidGps(location)) {
                return;
            }
            mLastGpsUpdatedTs = System.currentTimeMillis();
            mLon = (float) location.getLongitude();
            mLat = (float) location.getLatitude();
            mAltitude = (float) location.getAltitude();
            mAccuracy = location.getAccuracy();
            mSpeed = location.getSpeed();
            newestGps = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            // These callbacks update gpsEnabled between the once-per-second checks. The next check
            // overwrites the flag with the value read from settings.
            gpsEnabled = true;
        }

        @Override
        public void onProviderDisabled(String provider) {
            gpsEnabled = false;
        }
    };

    private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {
        @SuppressLint("MissingPermission")
        @Override
        public void onGpsStatusChanged(int event) {

            // On a satellite status event, counts the visible satellites and those used in the
            // fix. The counts reach storage only in records that carry a GPS block.
            switch (event) {
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    @SuppressLint("MissingPermission") GpsStatus gpsStatus = null;
                    try {
                        gpsStatus = mLocationManager.getGpsStatus(null);
                    } catch (Exception ignored) {
                    }
                    int num = 0;
                    int used = 0;
                    // If the status is unavailable, the counts keep their previous values.
                    if (gpsStatus == null) {
                        return;
                    }
                    Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
                    for (GpsSatellite satellite : satellites) {
                        if (satellite.usedInFix()) {
                            used++;
                        }
                        num++;
                    }
                    mSateNum = num;
                    mUseInFixs = used;
                    break;
            }
        }
    };


    /**
     * Builds one record from the current latest values of every sensor and appends it to the
     * pending list.
     */
    private void buildSensorData() {
        SensorDataInfo.Gyroscope.Builder gyroscopeBuilder = new SensorDataInfo.Gyroscope.Builder();
        gyroscopeBuilder.x_axis(mGyroscope[0]);
        gyroscopeBuilder.y_axis(mGyroscope[1]);
        gyroscopeBuilder.z_axis(mGyroscope[2]);
        SensorDataInfo.SensorData.Builder sensorBuilder = new SensorDataInfo.SensorData.Builder();
        sensorBuilder.setInfo_type(mInfo_type);
        sensorBuilder.setGyroscope(gyroscopeBuilder.build());
        sensorBuilder.setGyro_dt(mGyro_dt);

        SensorDataInfo.Accelerometer.Builder accelerometerBuilder = new SensorDataInfo.Accelerometer.Builder();
        accelerometerBuilder.x_axis(mAcceleration[0]);
        accelerometerBuilder.y_axis(mAcceleration[1]);
        accelerometerBuilder.z_axis(mAcceleration[2]);
        SensorDataInfo.Magnetic.Builder magneticBuilder = new SensorDataInfo.Magnetic.Builder();
        magneticBuilder.x_axis(mMagnetic[0]);
        magneticBuilder.y_axis(mMagnetic[1]);
        magneticBuilder.z_axis(mMagnetic[2]);

        SensorDataInfo.Gravity.Builder gravityBuilder = new SensorDataInfo.Gravity.Builder();
        gravityBuilder.x_axis(mGravity[0]);
        gravityBuilder.y_axis(mGravity[1]);
        gravityBuilder.z_axis(mGravity[2]);
        SensorDataInfo.RotationVector.Builder rotationVectorBuilder = new SensorDataInfo.RotationVector.Builder();
        rotationVectorBuilder.x_axis(mRotationVector[0]);
        rotationVectorBuilder.y_axis(mRotationVector[1]);
        rotationVectorBuilder.z_axis(mRotationVector[2]);

        sensorBuilder.setAcceleration(accelerometerBuilder.build());
        sensorBuilder.setMagnetic(magneticBuilder.build());
        sensorBuilder.setPressure(mPressure);
        sensorBuilder.setLight(mLight);
        sensorBuilder.setTemperature(mTemperature);
        sensorBuilder.setDistance((mDistance));

        sensorBuilder.setGravity(gravityBuilder.build());
        sensorBuilder.setRotation_vector(rotationVectorBuilder.build());

        // The GPS block is added only on ticks flagged by enableGPS. Such a record marks the run
        // as having a location.
        if (enableGPS) {
            SensorGpsInfo.Builder gpsBuilder = new SensorGpsInfo.Builder();
            gpsBuilder.setLon(mLon);
            gpsBuilder.setLat(mLat);
            gpsBuilder.setAltitude(mAltitude);
            gpsBuilder.setAccuracy(mAccuracy);
            gpsBuilder.setSpeed(mSpeed);
            gpsBuilder.setSate_num(mSateNum);
            gpsBuilder.setUse_in_fixs(mUseInFixs);
            sensorBuilder.setGps(gpsBuilder.build());
            recordHasGPS = true;
        }

        mSensorDataList.add(sensorBuilder.build());
    }

    /**
     * Builds the final record for the stop path. It carries only the gyroscope reading, mGyro_dt
     * and the caller's coordinates, with every other GPS field set to 0.
     */
    private void buildSensorDataWithGPS(float lon, float lat) {
        mInfo_type = 32;
        SensorDataInfo.Gyroscope.Builder gyroscopeBuilder = new SensorDataInfo.Gyroscope.Builder();
        gyroscopeBuilder.x_axis(mGyroscope[0]);
        gyroscopeBuilder.y_axis(mGyroscope[1]);
        gyroscopeBuilder.z_axis(mGyroscope[2]);
        SensorGpsInfo.Builder gpsBuilder = new SensorGpsInfo.Builder();
        gpsBuilder.setLon(lon);
        gpsBuilder.setLat(lat);
        gpsBuilder.setAltitude(0);
        gpsBuilder.setAccuracy(0);
        gpsBuilder.setSpeed(0);
        gpsBuilder.setSate_num(0);
        gpsBuilder.setUse_in_fixs(0);
        SensorDataInfo.SensorData.Builder sensorBuilder = new SensorDataInfo.SensorData.Builder();
        sensorBuilder.setInfo_type(mInfo_type);
        sensorBuilder.setGyroscope(gyroscopeBuilder.build());
        sensorBuilder.setGyro_dt(mGyro_dt);
        sensorBuilder.setGps(gpsBuilder.build());
        recordHasGPS = true;
        mSensorDataList.add(sensorBuilder.build());
    }

    private Runnable mRegularRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mTimeStamp = System.currentTimeMillis();
                // Example: the count starts at 1, so the first tick checks, ticks with counts 2 to
                // 10 do not, and the eleventh tick checks and resets the count to 1. That gives
                // one check every ten ticks.
                if (info_type_count % 10 == 1) {
                    gpsEnabled = isGpsEnabled();
                    info_type_count = 1;
                    // A fresh fix is attached only on a checking tick. The code is 224 or 96 with
                    // a fix and 192 or 64 without one, depending on the GPS setting; non-checking
                    // ticks use 128 or 0.
                    if (newestGps) {
                        if (gpsEnabled) {
                            mInfo_type = 224;
                        } else {
                            mInfo_type = 96;
                        }
                        newestGps = false;
                        enableGPS = true;
                    } else {
                        if (gpsEnabled) {
                            mInfo_type = 192;
                        } else {
                            mInfo_type = 64;
                        }
                        enableGPS = false;
                    }
                } else {
                    enableGPS = false;
                    if (gpsEnabled) {
                        mInfo_type = 128;
                    } else {
                        mInfo_type = 0;
                    }
                }

                buildSensorData();
                info_type_count++;
                // Equality triggers a flush at exactly 100 records, which then clears the list for
                // the next batch.
                if (mSensorDataList.size() == mTraceSensorDataSize) {
                    buildSensorDataInfoAndInsert();
                }
                // A tick reschedules itself only while the handler exists and the elapsed time is
                // within mTraceDuration. Example: with the default 480,000 ms, the first tick
                // after 8 minutes takes the end branch.
                if (mWorkHandler != null &&
                        (System.currentTimeMillis() - mStartTraceTS) <= mTraceDuration) {
                    mWorkHandler.postDelayed(mRegularRunnable, DEFAULT_TRACE_PERIOD);
                } else {
                    // A run that stored any location flushes its remainder and counts as a
                    // success. Otherwise the recent rows are deleted and the run is recorded as a
                    // failure, which blocks a new start for twelve hours.
                    if (recordHasGPS) {
                        if (mSensorDataList.size() > 0) {
                            buildSensorDataInfoAndInsert();
                        }
                        setLastTraceTime(mStartTraceTS, true);
                    } else {
                        deleteInvaildSensorData(System.currentTimeMillis());
                        setLastTraceTime(mStartTraceTS, false);
                    }
                    clearUp();
                }
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * 检查GPS是否开启
     */
    private boolean isGpsEnabled() {
        // The setting is a comma-separated list of allowed providers. The check is a substring
        // match for "gps", and a missing value counts as disabled.
        String providers = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (providers != null) {
            return providers.contains("gps");
        } else {
            return false;
        }
    }

    private boolean isValidGps(Location location) {
        // Example: an accuracy of 30 m fails this check, and a fix without a speed value fails the
        // next one.
        if (!location.hasAccuracy() || location.getAccuracy() >= GPS_POINT_MAX_ACCURACY) {
            return false;
        }
        if (!location.hasSpeed()) {
            return false;
        }
        // Example: a 12 m/s fix arriving 2000 ms after the last accepted fix is rejected, while
        // the same fix arriving after 3000 ms is accepted.
        if (location.getSpeed() > GPS_POINT_HIGH_SPEED) {
            long ts = System.currentTimeMillis();
            return ts - mLastGpsUpdatedTs >= GPS_POINT_HSP_TINT;
        }
        return true;
    }

    private void traceStatusEvent(int success, int battery) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdk_ver", "2.3.7.38");
        // The not-started case adds one key per failed check. For example, low battery at 42 plus
        // a missing gyroscope gives "b" = "42" and "g" = "0".
        switch (success) {
            case TRACE_SUCCESS:
                params.put("success", String.valueOf(success));
                break;
            case TRACE_FAIL:
                params.put("ng", String.valueOf(success));
                break;
            case TRACE_NOT_START:
                if (mIsLowBattery) {
                    params.put("b", String.valueOf(battery));
                }
                if (mIsNoGyroscope) {
                    params.put("g", "0");
                }
                if (mIsAtSameDay) {
                    params.put("t", "0");
                }
                if (mIsFailDurationShort) {
                    params.put("f", "0");
                }
                break;
            default:
        }
        OmegaSDK.trackEvent("trace_sensor_status", params);
    }

    /**
     * 获取apollo电量阈值配置值
     */
    private int getApolloBatteryThreshold() {
        // When the toggle is on, the experiment's "battery" parameter is used, falling back to 50.
        // When the toggle is off, the threshold is 50.
        IToggle toggle = Apollo.getToggle("collectsdk_variate_control_toggle");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("battery", Integer.valueOf(DEFAULT_BATTERY_THRESHOLD)).intValue();
        }
        return DEFAULT_BATTERY_THRESHOLD;
    }
}
