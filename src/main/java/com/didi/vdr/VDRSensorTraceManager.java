/*
 * Records sensor and GPS data into a VDRTraceManager. It subscribes to VDRSensorManager for
 * accelerometer, gyroscope and pressure arrays and also forwards GPS fixes. One reused GPSData
 * snapshot is filled from Android Location updates and then updated in place with satellite status
 * and with DOP values parsed from NMEA sentences. Calls must follow the order init,
 * setMaxTraceTime with a non-zero value, then start, while stop unsubscribes and ends the trace.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.entity.GPSData;

import java.util.ArrayList;
import java.util.Iterator;

public class VDRSensorTraceManager {
    private VDRSensorManager mVDRSensorManager;
    private Context mContext;
    private volatile boolean mIsRunning = false;
    /**
     * Maximum trace time in seconds; zero, the default, makes start return without doing anything.
     */
    private long mSensorSampleTimeS = 0;
    private volatile Handler mWorkHandler = null;
    private GPSData mNewestGPS = null;
    private NmeaParser mNmeaParser = null;
    private VDRTraceManager mVDRTraceManager;

    /**
     * Sensor data is dropped until start creates the trace manager and again after stop clears it.
     */
    private void updateSensorData(float[] values, int type) {
        if (mVDRTraceManager != null) {
            mVDRTraceManager.insertSensorData(values, type);
        }
    }

    private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
        @Override
        public void onSensorAccChanged(float[] data) {
            // The type codes 0, 1 and 2 here match the ACC, GYRO and PRES constants in
            // VDRSensorManager.
            updateSensorData(data, 0);
        }

        @Override
        public void onSensorGyroChanged(float[] data) {
            updateSensorData(data, 1);
        }

        @Override
        public void onSensorPresChanged(float[] data) {
            updateSensorData(data, 2);
        }
    };

    private VDRSensorTraceManager() {
    }

    public static VDRSensorTraceManager getInstance() {
        return InstanceHolder.sInstance;
    }

    public void init(Context context, Handler workHandler) {
        mContext = context;
        mWorkHandler = workHandler;

        mNmeaParser = new NmeaParser("" + System.currentTimeMillis());
    }

    public void setMaxTraceTime(long sensorSampleTimeS) {
        mSensorSampleTimeS = sensorSampleTimeS;
    }

    /**
     * Forwarded only after start has created the trace manager; a uid set earlier is dropped.
     */
    public void setUID(String uid) {
        if (mVDRTraceManager != null) {
            mVDRTraceManager.setUID(uid);
        }
    }

    public void start() {
        if (mSensorSampleTimeS == 0) {
            return;
        }

        if (mIsRunning) {
            return;
        }

        try {
            mVDRSensorManager = VDRSensorManager.getInstance();
            mVDRSensorManager.init(mContext, mWorkHandler);
            mVDRSensorManager.requestListenSensor(sensorListener);

            mVDRTraceManager = VDRTraceManager.getInstance(mContext);
            // Example: setMaxTraceTime(3600) passes 3600000 here.
            mVDRTraceManager.setTraceTimeOneDay(mSensorSampleTimeS * 1000);//秒精度改成毫秒精度
            mVDRTraceManager.startTrace();

            // Set only after every step succeeds, so an exception leaves the flag false and a
            // later start call runs again.
            mIsRunning = true;
        } catch (Throwable throwable) {
            mIsRunning = false;
        }
    }

    // stop VDR sensor trace
    public void stop() {
        if (mIsRunning == false) {
            return;
        }

        try {
            if (mVDRTraceManager != null && mVDRTraceManager.isTracing()) {
                mVDRTraceManager.stopTrace();
                mVDRTraceManager = null;
            }
            if (mVDRSensorManager != null) {
                mVDRSensorManager.removeListenSensor(sensorListener);
                mVDRSensorManager = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mIsRunning = false;
    }

    /**
     * Each fix rewrites the same mNewestGPS object and passes it on; updateGpsStatus and
     * updateNmeaInfo later change that object in place.
     */
    public void updateGPS(Location location) {
        transOSGPS2GPSData(location);
        if (mVDRTraceManager != null && mNewestGPS != null) {
            mVDRTraceManager.insertGPSData(mNewestGPS);
        }
    }

    public void updateGpsStatus(GpsStatus gpsStatus) {
        // Does nothing until the first updateGPS has created mNewestGPS.
        if (mNewestGPS == null || gpsStatus == null) {
            return;
        }
        Iterator<GpsSatellite> satellitesIterator = gpsStatus.getSatellites().iterator();
        // Counts and the snr list are reset first so they reflect only this status. Example: five
        // satellites, three of them used in the fix, give mSatelliteNumber 5, mUseInFixNumber 3
        // and three snr entries.
        mNewestGPS.mSatelliteNumber = 0;
        mNewestGPS.mHasAlmanacNumber = 0;
        mNewestGPS.mHasEphemerisNumber = 0;
        mNewestGPS.mUseInFixNumber = 0;
        if (mNewestGPS.snr != null) {
            mNewestGPS.snr.clear();
        } else {
            mNewestGPS.snr = new ArrayList<>();
        }

        while (satellitesIterator.hasNext()) {
            GpsSatellite satellite = satellitesIterator.next();
            if (satellite.usedInFix()) {
                mNewestGPS.mUseInFixNumber++;
                mNewestGPS.snr.add(satellite.getSnr());
            }
            if (satellite.hasAlmanac()) {
                mNewestGPS.mHasAlmanacNumber++;
            }
            if (satellite.hasEphemeris()) {
                mNewestGPS.mHasEphemerisNumber++;
            }
            mNewestGPS.mSatelliteNumber++;
        }
    }

    public void updateNmeaInfo(long timestamp, String nmea) {
        if (mNewestGPS == null) {
            return;
        }

        // Empty sentences are skipped. DOP values default to 0 when the parsed location's extras
        // lack them, and nothing changes when the parser returns no location or no extras.
        if (nmea.length() <= 0) {
            return;
        }

        mNmeaParser.parseSentence(nmea);
        Location nmeaLocation = mNmeaParser.getLocation();
        if (nmeaLocation != null) {
            Bundle bundle = nmeaLocation.getExtras();
            if (bundle != null && mNewestGPS != null) {
                mNewestGPS.pdop = bundle.getFloat("pdop", 0.0f);
                mNewestGPS.hdop = bundle.getFloat("hdop", 0.0f);
                mNewestGPS.vdop = bundle.getFloat("vdop", 0.0f);
            }
        }
    }

    /**
     * Any exception is swallowed, keeping whatever fields were set before it. Bearings of 360 or
     * more are stored as 0, and a missing bearing or speed is stored as -1 so it differs from a
     * real zero.
     */
    private void transOSGPS2GPSData(Location location) {
        try {
            if (mNewestGPS == null) {
                mNewestGPS = new GPSData();
            }

            mNewestGPS.mLon = location.getLongitude();
            mNewestGPS.mLat = location.getLatitude();
            mNewestGPS.mAltitude = location.getAltitude();
            mNewestGPS.mAccuracy = location.getAccuracy();
            mNewestGPS.mTimestamps = location.getTime();

            // 方向
            if (location.hasBearing()) {
                mNewestGPS.mBearing = location.getBearing();
                if (mNewestGPS.mBearing >= 360) {
                    mNewestGPS.mBearing = 0;
                }
            } else {
                mNewestGPS.mBearing = -1.0f;
            }

            // 速度
            if (location.hasSpeed()) {
                mNewestGPS.mSpeed = location.getSpeed();
            } else {
                mNewestGPS.mSpeed = -1.0f;
            }
            mNewestGPS.mTimestamps = location.getTime(); //ms
        } catch (Throwable e) {

        }
    }

    /**
     * Same lazy holder pattern as VDRSensorManager: the instance is built on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        static final VDRSensorTraceManager sInstance = new VDRSensorTraceManager();
    }
}
