// Stand-in for the native dead-reckoning engine (libvdr, a host that can't be had): it reckons nothing; it hands back the last GPS fix it was given as the position (source GPS), and no output before one.
package com.didi.vdr;

import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.GPSData;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.Speed;
import com.didi.vdr.entity.VDRElevatedRoadDecRes;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didi.vdr.entity.VDRPosition;

import java.util.Map;

public final class VDRUtils {
    private static final float VERSION = 1.0f;
    private static volatile GPSData lastGps;
    private static volatile long nowUs;

    private VDRUtils() {
    }

    public static float initDiDiVDR(String phoneType, String modelPath, boolean useNewSpeedStrategy) {
        lastGps = null;
        return VERSION;
    }

    public static void releaseDiDiVDR() {
        lastGps = null;
    }

    public static void updateGps(GPSData gps) {
        lastGps = gps;
    }

    public static VDRPosition getPosition(int type) {
        GPSData g = lastGps;
        VDRPosition p = new VDRPosition();
        if (g != null) {
            p.mLon = g.mLon;
            p.mLat = g.mLat;
            p.mAltitude = g.mAltitude;
            p.mLonLatSrc = 1;
            p.mAltitudeSrc = 1;
            p.mHorizontalAccuracy = g.mAccuracy;
            p.mConfidence4Use = 1f;
        }
        return p;
    }

    public static CarAttitude getCarAttitude(int type, int lonLatSrc) {
        GPSData g = lastGps;
        CarAttitude a = new CarAttitude();
        if (g != null && g.mBearing >= 0) {
            a.mYaw = g.mBearing;
            a.mYawSrc = 1;
        }
        return a;
    }

    public static Speed getSpeed(int lonLatSrc) {
        GPSData g = lastGps;
        Speed s = new Speed();
        if (g != null && g.mSpeed >= 0) {
            s.mSpeed = g.mSpeed;
            s.mSrc = 1;
            s.mConfidence = 1f;
        }
        return s;
    }

    /** 1 (GPS) once a fix came, else 0 (no output). */
    public static int getVDRStatus() {
        return lastGps == null ? 0 : 1;
    }

    public static int getCarState() {
        return 0;
    }

    public static float getCarStateConfidence() {
        return 0f;
    }

    public static int getPhoneState() {
        return 0;
    }

    public static float getPhoneStateConfidence() {
        return 0f;
    }

    public static long getTimeGapForLastGpsUpdate() {
        GPSData g = lastGps;
        return g == null ? -1 : Math.max(0, nowUs / 1000 - g.mTimestamps);
    }

    public static int getStaticStatus() {
        return -1;
    }

    public static float getRelativeDiffAngle(int type) {
        return 361f;
    }

    public static int getRecallState() {
        return -1;
    }

    public static VDRElevatedRoadDecRes getElevatedRoadDetectionResult() {
        return new VDRElevatedRoadDecRes();
    }

    /** No tunnel shapes are known: -1 (not in a tunnel). */
    public static double mapPos2TunnelDist(GPSData gps, Boolean outTunnel) {
        return -1;
    }

    public static void setTimeManagerCurUS(long us) {
        nowUs = us;
    }

    public static void setTimeManagerCurGPSMS(long ms) {
        nowUs = ms * 1000;
    }

    public static void setTimeManagerType(int type) {
    }

    public static void updateAcceleration(float[] data) {
    }

    public static void updateGyroscope(float[] data) {
    }

    public static void updatePressure(float[] data) {
    }

    public static void handleSensorException() {
    }

    public static void printSDKLog(String log) {
    }

    public static void setTunnelStatus(int status) {
    }

    public static void setSlopeStatus(int status) {
    }

    public static void setMMInfo(VDRLinkInfo info) {
    }

    public static void setTunnelGeoPoints(GeoPoint[] points) {
    }

    public static void setVDRInertialConfig(boolean enable, Map<String, String> config) {
    }

    public static void setModelPath(String path) {
    }

    public static void setPhoneModelCustomParams(long[] params) {
    }

    public static void setSpeedLimit(float low, float high, float percent, int enable) {
    }

    public static void setVDRRestartInTunnel(int enable) {
    }
}
