/*
 * Keeps the latest readings of the device's accelerometer, orientation and air-pressure sensors in
 * one process-wide instance. startAcquireAccelerometer registers three anonymous listeners, one on
 * the first sensor of each type, and records whether each registration succeeded. Each listener
 * overwrites its float fields on every event, and the getters return the last stored values, which
 * are 0 until the first event arrives. stopAcquireAccelerometer unregisters only the listeners
 * whose registration flag is true, and isAcquireAccelerometerStarted reports the volatile started
 * flag.
 */
package com.didiglobal.oasis.common.track;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.sdk.app.DIDIApplicationDelegate;

import java.util.List;

public final class CustomAccelerometerSensorManager {

    /**
     * Private so that the single instance can only be obtained through getInstance.
     */
    private CustomAccelerometerSensorManager() {
    }

    /**
     * Holder idiom: the JVM initializes Singleton on the first getInstance call, and
     * class-initialization rules make that creation thread-safe without locking.
     */
    private static final class Singleton {
        static final CustomAccelerometerSensorManager INSTANCE = new CustomAccelerometerSensorManager();
    }
    public static CustomAccelerometerSensorManager getInstance(){
        return Singleton.INSTANCE;
    }

    /**
     * Accelerometer values are x, y and z acceleration in m/s², including gravity; only the most
     * recent event is kept.
     */
    private SensorEventListener mAccelerometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            mAccelerometerX = event.values[0];
            mAccelerometerY = event.values[1];
            mAccelerometerZ = event.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Orientation events carry yaw, pitch and roll in degrees in values[0..2]; the ranges are
     * noted on the fields below.
     */
    private SensorEventListener mOrientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            mOrientationYaw = event.values[0];
            mOrientationPitch = event.values[1];
            mOrientationRoll = event.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Pressure events carry a single value, so only values[0] is read.
     */
    private SensorEventListener mAirPressureListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            mAirPressure = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private float mAccelerometerX;
    private float mAccelerometerY;
    private float mAccelerometerZ;
    private float mOrientationYaw;      //绕z轴沿重力方向，顺时针正方向，0-360
    private float mOrientationPitch;    //绕x轴平行车头方向，手机向下为正方向，0-180
    private float mOrientationRoll;     //绕y轴垂直车体方向，手机向右为正方向，-90-90
    private float mAirPressure;         //大气压，百帕
    /**
     * Resolved once when the singleton is built, so the application context must already be
     * available before the first getInstance call.
     */
    private SensorManager mSensorManager = (SensorManager) DIDIApplicationDelegate.getAppContext().getSystemService(
            Context.SENSOR_SERVICE);
    /**
     * Volatile so that a read from another thread sees the latest start or stop call; the sensor
     * value fields are not volatile.
     */
    private volatile boolean mStarted;
    /**
     * The three flags record registration results so that stop only unregisters listeners that
     * were actually registered; they are false when the device has no sensor of that type.
     */
    private boolean mAccelerometerSuccess;
    private boolean mOrientationSuccess;
    private boolean mAirPressureSuccess;

    public float getAccelerometerX() {
        return mAccelerometerX;
    }

    public float getAccelerometerY() {
        return mAccelerometerY;
    }

    public float getAccelerometerZ() {
        return mAccelerometerZ;
    }

    public float getOrientationYaw() {
        return mOrientationYaw;
    }

    public float getOrientationPitch() {
        return mOrientationPitch;
    }

    public float getOrientationRoll() {
        return mOrientationRoll;
    }

    public float getAirPressure() {
        return mAirPressure;
    }

    public void startAcquireAccelerometer() {
        // Set before any registration, so the flag is true even when no sensor could be
        // registered.
        mStarted = true;

        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors != null && sensors.size() > 0) {
            // Only the first sensor the system lists for the type is used.
            Sensor sensor = sensors.get(0);
            mAccelerometerSuccess = mSensorManager.registerListener(mAccelerometerListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            mAccelerometerSuccess = false;
        }

        sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (sensors != null && sensors.size() > 0) {
            Sensor sensor = sensors.get(0);
            mOrientationSuccess = mSensorManager.registerListener(mOrientationListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            mOrientationSuccess = false;
        }

        sensors = mSensorManager.getSensorList(Sensor.TYPE_PRESSURE);
        if (sensors != null && sensors.size() > 0) {
            Sensor sensor = sensors.get(0);
            mAirPressureSuccess = mSensorManager.registerListener(mAirPressureListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            mAirPressureSuccess = false;
        }

    }

    /**
     * Clears the started flag first; any exception thrown while unregistering is swallowed, so
     * this method never throws.
     */
    public void stopAcquireAccelerometer() {
        mStarted = false;
        try {
            if (mAccelerometerSuccess) {
                mSensorManager.unregisterListener(mAccelerometerListener);
            }
            if (mOrientationSuccess) {
                mSensorManager.unregisterListener(mOrientationListener);
            }
            if (mAirPressureSuccess) {
                mSensorManager.unregisterListener(mAirPressureListener);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reflects only whether start or stop was called last, not whether any sensor is delivering
     * data.
     */
    public boolean isAcquireAccelerometerStarted(){
        return mStarted;
    }

}
