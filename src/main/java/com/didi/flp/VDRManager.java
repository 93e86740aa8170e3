/*
 * Wraps the VDR location provider and the sensor trace manager behind one lazily created
 * singleton. init must run first: it creates both components on the given handler and routes the
 * provider's location and status callbacks to the current VDRListener. Later calls pass GPS fixes,
 * GPS status, NMEA text, and map-matching, tunnel and slope data to whichever component takes
 * them, and start or stop VDR and sensor tracing. Most of these calls do nothing when init has not
 * run.
 */
package com.didi.flp;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.DidiVDRLocationProvider;
import com.didi.vdr.VDRLocationListener;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorTraceManager;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

class VDRManager {

    interface VDRListener {

        void onLocationChanged(DidiVDRLocation loc);

        void onLocationError(int code);
    }

    private DidiVDRLocationProvider mVDRProvider;

    private VDRSensorTraceManager mVDRSensorManager;

    private VDRListener mListener;

    private Context mContext;

    private VDRManager() {

    }

    /**
     * The holder class defers creation to the first getInstance call, and class loading makes that
     * single construction thread-safe.
     */
    private static class InstanceHolder {
        static final VDRManager sInstance = new VDRManager();
    }

    static VDRManager getInstance() {

        return InstanceHolder.sInstance;
    }

    void init(Context context, Handler handler) {

        mContext = context;
        mVDRProvider = DidiVDRLocationProvider.getInstance(mContext, handler);

        mVDRSensorManager = VDRSensorTraceManager.getInstance();
        mVDRSensorManager.init(mContext, handler);

        // mListener is read when a callback fires, so setVDRListener may be called before or after
        // init. Status changes reach the listener as onLocationError, with the provider's code
        // passed unchanged.
        mVDRProvider.setVDRLocationListener(new VDRLocationListener() {
            @Override
            public void onLocationChanged(DidiVDRLocation loc) {
                if (mListener != null) {
                    mListener.onLocationChanged(loc);
                }
            }

            @Override
            public void onVDRStatusChanged(int i) {
                if (mListener != null) {
                    mListener.onLocationError(i);
                }
            }
        });
    }

    void setTraceUID(String uid) {

        if (mVDRSensorManager != null) {
            mVDRSensorManager.setUID(uid);
        }
    }

    void setPhoneType(String model) {

        if (mVDRProvider != null) {
            mVDRProvider.setPhoneType(model);
        }
    }

    /**
     * Must follow init, because mVDRProvider is used here without the null check the other setters
     * apply.
     */
    void setBaMaiLogInterface(final IBamaiLogInterface logger) {

        mVDRProvider.setVDRLogInterface(new VDRLogInterface() {
            @Override
            public void log(String s) {
                logger.log(s);
            }
        });
    }

    /**
     * Tracing starts only when the remote config returns a positive value. For example, 0 or -1
     * leaves tracing off, while any positive value becomes the max trace time before start.
     */
    void startSensorTrace() {

        long traceTime = -1;

        // get data from apollo
        long val = ApolloProxy.getInstance().requestSensorTraceApollo();
        if (val > 0) {
            traceTime = val;
        }

        if (mVDRSensorManager != null && traceTime > 0) {
            mVDRSensorManager.setMaxTraceTime(traceTime);
            mVDRSensorManager.start();
            StringUtils.toBamai("[FLP.VDR] --> start sensor trace with " + traceTime);
        }
    }

    void stopSensorTrace() {

        if (mVDRSensorManager != null) {
            mVDRSensorManager.stop();
            StringUtils.toBamai("[FLP.VDR] --> stop sensor trace at " + System.currentTimeMillis());
        }
    }

    /**
     * Each fix goes to both the sensor trace and the VDR provider.
     */
    void updateGPS(Location loc) {

        if (mVDRSensorManager != null) {
            mVDRSensorManager.updateGPS(loc);
        }

        if (mVDRProvider != null) {
            mVDRProvider.updateGPS(loc);
        }
    }

    void updateGpsStatus(GpsStatus status) {

        if (mVDRSensorManager != null) {
            mVDRSensorManager.updateGpsStatus(status);
        }
    }

    void updateNmeaInfo(long timestamp, String nmea) {

        if (mVDRSensorManager != null) {
            mVDRSensorManager.updateNmeaInfo(timestamp, nmea);
        }
    }

    void setMMInfo(VDRLinkInfo info) {

        if (mVDRProvider != null) {
            mVDRProvider.setMMInfo(info);
        }
    }

    void setTunnelFlag(int flag) {

        if (mVDRProvider != null) {
            mVDRProvider.setTunnelFlag(flag);
        }
    }

    void setSlopeStatus(int slope) {

        if (mVDRProvider != null) {
            mVDRProvider.setSlopeStatus(slope);
        }
    }

    public void setTunnelGeoPoints(GeoPoint[] data) {
        if(mVDRProvider != null) {
            mVDRProvider.setTunnelGeoPoints(data);
        }
    }

    public void setVDRInertialConfig(boolean inertialConfigReady, Map<String, String> params) {
        if(mVDRProvider != null) {
            mVDRProvider.setVDRInertialConfig(inertialConfigReady, params);
        }
    }

    void startVDR() {

        if (mVDRProvider != null) {
            mVDRProvider.start();
        }
    }

    void stopVDR() {

        if (mVDRProvider != null) {
            mVDRProvider.stop();
        }
    }

    /**
     * Must follow init, because it reads mVDRProvider with no null check.
     */
    boolean getVDRStatus() {

        return mVDRProvider.isRunning();
    }

    void setVDRListener(VDRListener listener) {

        this.mListener = listener;
    }
}
