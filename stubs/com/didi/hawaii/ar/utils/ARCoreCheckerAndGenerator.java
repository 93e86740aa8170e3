// Stand-in for the maker's AR navigation SDK (hawaii AR, a native engine host): decides whether AR walking navigation to the pick-up can start. It needs the passenger's and the pick-up's positions, with the passenger within MAX_DISTANCE_METERS of the pick-up; the answer is posted on the main thread.
package com.didi.hawaii.ar.utils;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public final class ARCoreCheckerAndGenerator {

    public static final int CODE_OK = 0;
    public static final int CODE_NO_LOCATION = 1;
    public static final int CODE_TOO_FAR = 2;
    public static final float MAX_DISTANCE_METERS = 500f;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Map<String, Object> sLogData;

    private ARCoreCheckerAndGenerator() {
    }

    public interface CheckCallBack {
        void onCheckSuccessOrNot(boolean available, int code, String msg);
    }

    public static void checkAvailabilityWithRequestData(Context context, CheckOption option, final CheckCallBack callBack) {
        final int code;
        final String msg;
        if (option.curLocation == null || option.destLocation == null) {
            code = CODE_NO_LOCATION;
            msg = "AR navigation needs your location and the pick-up point";
        } else {
            float[] distance = new float[1];
            Location.distanceBetween(option.curLocation.latitude, option.curLocation.longitude,
                    option.destLocation.latitude, option.destLocation.longitude, distance);
            code = distance[0] <= MAX_DISTANCE_METERS ? CODE_OK : CODE_TOO_FAR;
            msg = code == CODE_OK ? "" : "You are too far from the pick-up point for AR navigation";
        }
        Map<String, Object> log = new HashMap<>();
        log.put("ar_order_id", option.orderId);
        log.put("ar_check_code", code);
        sLogData = log;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onCheckSuccessOrNot(code == CODE_OK, code, msg);
                }
            }
        });
    }

    /** What the last check saw, for tracking; null before the first check. */
    public static Map<String, Object> getARLogData() {
        return sLogData;
    }

    public static class CheckOption {
        String uid;
        String orderId;
        float curAltitude;
        LatLng curLocation;
        LatLng destLocation;
        float horizontalAccuracy;
        float verticalAccuracy;

        public static class CheckOptionBuilder {
            private final CheckOption option = new CheckOption();

            public CheckOptionBuilder setUID(String uid) {
                option.uid = uid;
                return this;
            }

            public CheckOptionBuilder setOrderId(String orderId) {
                option.orderId = orderId;
                return this;
            }

            public CheckOptionBuilder setCurAltitude(float altitude) {
                option.curAltitude = altitude;
                return this;
            }

            public CheckOptionBuilder setCurLocation(LatLng location) {
                option.curLocation = location;
                return this;
            }

            public CheckOptionBuilder setDestLocation(LatLng location) {
                option.destLocation = location;
                return this;
            }

            public CheckOptionBuilder setHorizontalAccuracy(float accuracy) {
                option.horizontalAccuracy = accuracy;
                return this;
            }

            public CheckOptionBuilder setVerticalAccuracy(float accuracy) {
                option.verticalAccuracy = accuracy;
                return this;
            }

            public CheckOption build() {
                return option;
            }
        }
    }
}
