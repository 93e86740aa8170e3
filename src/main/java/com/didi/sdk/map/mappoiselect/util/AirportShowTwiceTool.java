/*
 * Decides whether a pickup point should get a second confirmation prompt, and holds helpers that
 * read the device's last known location and values kept in DepartureLocationStore.
 * computeTwiceEnable combines three checks: the POI's own twice-confirm flag, the controller's
 * current airport distance falling inside a configured band, and both the current and previous
 * accuracy staying under a configured limit. The limits come from
 * ApolloUtils.getAirportTwiceParam, and the constants here are the field defaults of
 * AirportTwiceParam. isTimeIntervalOk, getLong and getString all work over values kept in the same
 * store, one key of which holds a millisecond timestamp.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;

import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoi;

public class AirportShowTwiceTool {

    public static final int AIRPORT_THRESHOLD_MAXDISTANCE = 250;
    public static final int AIRPORT_THRESHOLD_MINDISTANCE = 150;
    public static final int AIRPORT_THRESHOLD_INTERVAL = 1000 * 60 * 60 * 24;
    public static final int AIRPORT_THRESHOLD_ACCURACY = 50;
    public static final String AIRPORT_THRESHOLD_LASTTIME = "AIRPORT_THRESHOLD_LASTTIME";

    /**
     * Both readings must be strictly below the limit, so with a limit of 50, a current accuracy of
     * 30 and a previous accuracy of 50 fail.
     */
    static boolean isAccuracyOk(DepartureController controller) {
        if(controller == null){
            return false;
        }
        return controller.getCurAccuracy() < ApolloUtils.getAirportTwiceParam().twice_confirm_accuracy
                && controller.getPreAccuracy() < ApolloUtils.getAirportTwiceParam().twice_confirm_accuracy;
    }

    public static float getCurrentAccuracy(Context context) {
        DIDILocation loc = getCurrentLoc(context);
        // 10000 is returned when no location is known, a value far above the accuracy defaults
        // here, so comparisons against those defaults treat it as poor accuracy.
        return loc != null ? loc.getAccuracy() : 10000f;
    }

    public static DIDILocation getCurrentLoc(Context context) {
        DIDILocationManager locMgr = DIDILocationManager.getInstance(context);
        return locMgr != null ? locMgr.getLastKnownLocation() : null;
    }

    public static boolean isTimeIntervalOk(Context context) {
        long currentTime = System.currentTimeMillis();
        long lastTime = getLong(context, AIRPORT_THRESHOLD_LASTTIME, -1);
        long diffTime = currentTime - lastTime;

        // The default of -1 and any stored value under 10000 count as never recorded: the current
        // time is saved and false is returned, so the first call never passes.
        if (lastTime < 10000) {
            // 首次记录时间，本次不满足
            DepartureLocationStore.getInstance().putAndSave(context, AIRPORT_THRESHOLD_LASTTIME, currentTime);
            return false;
        }

        // True once at least one day (86,400,000 ms) has passed since the stored time.
        if (diffTime >= AIRPORT_THRESHOLD_INTERVAL) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The bounds are the passed arguments, which shadow the class constants of the same names;
     * both ends are inclusive, so with 150 and 250 a distance of 250 passes and 251 fails.
     */
    public static boolean isDistanceOk(DepartureController controller, int AIRPORT_THRESHOLD_MAXDISTANCE, int AIRPORT_THRESHOLD_MINDISTANCE) {

        if(controller == null){
            return false;
        }
        return controller.getCurAirportDistance() <= AIRPORT_THRESHOLD_MAXDISTANCE
                && controller.getCurAirportDistance() >= AIRPORT_THRESHOLD_MINDISTANCE;
    }
    /***
     * 是否需要上车点二次确认提示
     */
    public static boolean computeTwiceEnable(DepartureController controller, RpcPoi poi, Context context) {
        AirportTwiceParam param = ApolloUtils.getAirportTwiceParam();
        // Short-circuits in order, so the distance and accuracy checks run only when the POI flag
        // is set.
        return StationOptimizeParamResolver.enable_twice_confirm(poi)
                && isDistanceOk(controller, param.twice_confirm_max_distance, param.twice_confirm_min_distance)
                && isAccuracyOk(controller);
    }

    /**
     * The default goes through the store lookup as text and is parsed back; a stored value that is
     * not a number, such as "abc", yields defaultValue.
     */
    public static long getLong(Context context, String key, int defaultValue) {
        String resultStr = getString(context, key, String.valueOf(defaultValue));

        try {
            return Long.valueOf(resultStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(Context context, String key, String defaultValue) {

        Object preValue = DepartureLocationStore.getInstance().getInner(context, key);
        // Byte arrays are decoded with the platform default charset.
        if (preValue instanceof byte[]) {
            return new String((byte[]) preValue);
        } else if (preValue instanceof String) {
            return (String) preValue;
        } else {
            return defaultValue;
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing AirportShowTwiceTool instance.
     */
    public class AirportTwiceParam {
        public int twice_confirm_accuracy = AIRPORT_THRESHOLD_ACCURACY;
        public int twice_confirm_min_distance = AIRPORT_THRESHOLD_MINDISTANCE;
        public int twice_confirm_max_distance = AIRPORT_THRESHOLD_MAXDISTANCE;
    }
}
