/*
 * Process-wide holder that registers gyroscope, accelerometer and optional pressure listeners with
 * the Android SensorManager and fans each reading out to a set of VDRSensorListener subscribers.
 * Sensors are registered when requestListenSensor brings the first subscriber and unregistered
 * when removeListenSensor drops the last one. For that reason init must supply a context and
 * handler before the first request. Each reading is forwarded as a four-element array holding
 * three values and the microseconds since the previous reading of the same kind, and callbacks run
 * on the handler's thread.
 */
package com.didi.vdr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

class VDRSensorManager {
    private SensorManager mSensorManager;

    private Context mContext;
    /**
     * Sampling period in microseconds for registerListener; 20000 asks for about 50 readings per
     * second. It is read only when sensors are registered, so a change while subscribers exist
     * takes effect at the next start.
     */
    private int mSensorDelay = 20000;

    private static final int ACC = 0;
    private static final int GYRO = 1;
    private static final int PRES = 2;
    private CopyOnWriteArraySet<VDRSensorListener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * Previous event times in microseconds, one per sensor kind. Zero means no reading has been
     * seen yet, and stop resets them so the first reading after a restart is not measured against
     * an old time.
     */
    private long mLastAccelerationTimeUS = 0;
    private long mLastGyroscopeTimeUs = 0;
    private long mLastPressureTimeUs = 0;
    private volatile Handler mWorkHandler = null;

    private VDRSensorManager() {
    }

    public static VDRSensorManager getInstance() {
        return InstanceHolder.sInstance;
    }

    public void init(Context context, Handler workHandler) {
        mContext = context;
        mWorkHandler = workHandler;
    }

    public void setSensorefreshInterval(int delay) {
        mSensorDelay = delay;
    }

    /**
     * A failure to get the sensor service returns silently, and the result of enableVDRSensor is
     * only logged, so callers cannot tell whether any sensor was registered.
     */
    private void start() {
        if (mContext == null) {
            return;
        }

        try {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        } catch (Throwable throwable) {
            return;
        }
        if (mSensorManager == null) {
            return;
        }

        boolean enable = enableVDRSensor();
        SystemUtils.log(Log.INFO, "Sensor manager", "start at :" + System.currentTimeMillis() + " is enable : " + enable, null, "android.util.Log", 85);
    }

    /**
     * Clears subscribers and timestamps even when the sensor service was never obtained; only a
     * missing context makes it return early.
     */
    private void stop() {
        if (mContext == null) {
            return;
        }
        if (mSensorManager != null) {
            disableAllSensor();
            mSensorManager = null;
        }
        mListeners.clear();
        mLastAccelerationTimeUS = 0;
        mLastGyroscopeTimeUs = 0;
        mLastPressureTimeUs = 0;
        SystemUtils.log(Log.INFO, "Sensor manager", "stop at :" + System.currentTimeMillis(), null, "android.util.Log", 101);
    }

    private boolean hasSensor(int type) {
        List<Sensor> sensors = mSensorManager.getSensorList(type);
        if (sensors == null || sensors.isEmpty()) {
            return false;
        }
        return true;
    }

    private boolean enableVDRSensor() {
        try {
            // The uncalibrated gyroscope is preferred and the plain one is the fallback, so at
            // most one gyro is registered and both share mLastGyroscopeTimeUs. With neither
            // present, false is returned before the accelerometer is tried.
            if (hasSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)) {
                if (mSensorManager.registerListener(sensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), mSensorDelay, mWorkHandler) == false) {
                    return false;
                }
            } else if (hasSensor(Sensor.TYPE_GYROSCOPE)) {
                if (mSensorManager.registerListener(sensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), mSensorDelay, mWorkHandler) == false) { //陀螺仪传感器
                    return false;
                }
            } else {
                return false;
            }

            //加速度传感器
            if (mSensorManager.registerListener(sensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), mSensorDelay, mWorkHandler) == false) {
                return false;
            }

            // Pressure uses a fixed 1000000 µs (one-second) period instead of mSensorDelay. Its
            // registration result is ignored, so a missing or failing barometer does not make the
            // method return false.
            if (hasSensor(Sensor.TYPE_PRESSURE)) {
                //气压传感器
                mSensorManager.registerListener(sensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), 1000000, mWorkHandler);
            }
        } catch (Throwable e) {
            SystemUtils.log(Log.INFO, "Sensor manager", "enableVDRSensor Exception " + e.toString(), null, "android.util.Log", 139);
            return false;
        }

        return true;
    }

    private void disableAllSensor() {
        mSensorManager.unregisterListener(sensorListener);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null || event.values == null) {
                return;
            }

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] accdata = event.values;
                // SensorEvent.timestamp is in nanoseconds, and dividing by 1000 gives
                // microseconds. Example: readings at 1000000000 ns and then 1020000000 ns become
                // 1000000 and 1020000 µs, so temp[3] is 20000. The first reading only records its
                // time and is not forwarded.
                if (0 != mLastAccelerationTimeUS) {
                    // Each reading gets a new array, so a listener that keeps one is not affected
                    // by later readings.
                    float[] temp = new float[4];
                    temp[0] = accdata[0];
                    temp[1] = accdata[1];
                    temp[2] = accdata[2];
                    temp[3] = event.timestamp / 1000 - mLastAccelerationTimeUS;
                    notifySensorChangedListeners(temp, ACC);
                }
                mLastAccelerationTimeUS = event.timestamp / 1000;

            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                // Uncalibrated gyro events also carry drift estimates after index 2; only the
                // first three axes are copied, giving the same layout as the calibrated branch.
                float[] data = event.values;
                if (mLastGyroscopeTimeUs != 0) {
                    float[] temp = new float[4];
                    temp[0] = data[0];
                    temp[1] = data[1];
                    temp[2] = data[2];
                    temp[3] = event.timestamp / 1000 - mLastGyroscopeTimeUs;
                    notifySensorChangedListeners(temp, GYRO);
                }
                mLastGyroscopeTimeUs = event.timestamp / 1000;

            } else if(event.sensor.getType() ==Sensor.TYPE_GYROSCOPE) {
                float[] data = event.values;
                if (mLastGyroscopeTimeUs != 0) {
                    float[] temp = new float[4];
                    temp[0] = data[0];
                    temp[1] = data[1];
                    temp[2] = data[2];
                    temp[3] = event.timestamp / 1000 - mLastGyroscopeTimeUs;
                    notifySensorChangedListeners(temp, GYRO);
                }
                mLastGyroscopeTimeUs = event.timestamp / 1000;
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                float[] data = event.values;
                if (mLastPressureTimeUs != 0) {
                    float[] temp = new float[4];
                    temp[0] = data[0];
                    // Pressure has a single value, so slots 1 and 2 are filled with zero to keep
                    // the same four-element layout for every listener.
                    temp[1] = 0;
                    temp[2] = 0;
                    temp[3] = event.timestamp / 1000 - mLastPressureTimeUs;
                    notifySensorChangedListeners(temp, PRES);
                }
                mLastPressureTimeUs = event.timestamp / 1000;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * The accuracy parameter holds the ACC, GYRO or PRES kind, not a sensor accuracy. The
     * CopyOnWriteArraySet is iterated over a snapshot, so a listener removed during a callback
     * does not disturb the loop.
     */
    private void notifySensorChangedListeners(float[] value, int accuracy) {

        for (VDRSensorListener listener : mListeners) {
            switch (accuracy) {
                case ACC:
                    listener.onSensorAccChanged(value);
                    break;
                case GYRO:
                    listener.onSensorGyroChanged(value);
                    break;
                case PRES:
                    listener.onSensorPresChanged(value);
                default:
                    break;
            }
        }
    }

    /**
     * Synchronized with requestListenSensor so a start and a stop cannot interleave. Removing the
     * last subscriber unregisters every sensor and resets the timestamps, and removing from an
     * already empty set calls stop again.
     */
    public synchronized void removeListenSensor(VDRSensorListener listener) {
        mListeners.remove(listener);
        if (mListeners.size() == 0) {
            stop();
        }
    }

    /**
     * The first subscriber triggers start and is then added whether or not registration succeeded.
     * Adding a listener that is already in the set changes nothing, since the set ignores
     * duplicates.
     */
    public synchronized void requestListenSensor(VDRSensorListener listener) {
        if (mListeners.size() == 0) {
            start();
            mListeners.add(listener);
        } else {
            try {
                if (mListeners != null) {
                    mListeners.add(listener);
                    SystemUtils.log(Log.INFO, "new_vdr", "listener size " + mListeners.size(), null, "android.util.Log", 255);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Each callback receives x, y, z (or pressure and two zeros) followed by the elapsed
     * microseconds.
     */
    interface VDRSensorListener {
        void onSensorAccChanged(float[] data);

        void onSensorGyroChanged(float[] data);

        void onSensorPresChanged(float[] data);
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so the single instance
     * is created lazily without explicit locking.
     */
    private static class InstanceHolder {
        static final VDRSensorManager sInstance = new VDRSensorManager();
    }
}
