/*
 * Polls the last known device location on the main thread every 6 seconds for up to 2 minutes and,
 * when the device has moved far enough with good enough accuracy, moves the departure point to the
 * new position through the DepartureController. All state is static and shared: register builds
 * the Handler only when the remote switch param is 1, onStart sends STARTMSG to record a baseline
 * location, and each QUERYMSG compares against the previous location and reschedules itself.
 * onStop, unRegister or a nonzero user operation type end the run. The handler also stops unless
 * the user operation type is exactly 0, so setUserOperationType(0) must be called after register
 * and before STARTMSG is handled; every stop path calls resetAll, which clears isRegistered, so
 * register is needed again before the next onStart.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class GetOnQueryDepartureIntervalTool {
    public static final String APOLLO_TAGGLE = "global_passenger_location_flow_timer_control";
    public static final String APOLLO_DISTANCE_PARAM = "distance";
    public static final String APOLLO_ACCURATE_PARAM = "accuracy";
    public static final String APOLLO_SWITCH_PARAM = "switch";
    public static final int STARTMSG = 2;
    public static final int QUERYMSG = 0;
    public static final int QUITMSG = 1;

    private static Handler sTimer;
    private static int sTimeInterval = 1000 * 6;
    private static int sTimeDuration = 1000 * 60 * 2;
    /**
     * Grows by 6000 per handled message and is checked before it is added to: STARTMSG leaves
     * 5999, the 20th query sees 119999 and runs, and the 21st sees 125999 and resets, so at most
     * 20 comparisons happen.
     */
    private static int sCumulativeTime = -1;
    private static boolean isStart;
    private static boolean isRegistered;
    /**
     * Stays -1 until set; the handler treats any value other than 0 as a reason to stop.
     */
    private static int sUserOperationType = -1;
    private static DepartureController sDepartureController;
    private static DIDILocation lastLoc;
    private static Context sContext;

    public static void register(Context context) {

        if (getSwitch() != 1) {
            resetAll();
            return;
        }
        sContext = context;
        sTimer = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                // Checked first on every message, so a message still queued after a stop only
                // resets again.
                if (sUserOperationType != 0 || !isRegistered || msg.what == QUITMSG || sCumulativeTime >= sTimeDuration) {
                    resetAll();
                    return;
                }

                if (msg.what == STARTMSG) {
                    DIDILocationManager mLocationManager = DIDILocationManager.getInstance(sContext);
                    if (mLocationManager != null) {
                        lastLoc = mLocationManager.getLastKnownLocation();
                    }
                    sCumulativeTime += sTimeInterval;
                    sendEmptyMessageDelayed(QUERYMSG, sTimeInterval);
                    return;
                }

                DIDILocation curLoc = null;
                DIDILocationManager mLocationManager = DIDILocationManager.getInstance(sContext);
                if (mLocationManager != null) {
                    curLoc = mLocationManager.getLastKnownLocation();
                }

                // Returns without scheduling the next message, so polling ends here with the other
                // state left as is.
                if (sDepartureController == null) {
                    return;
                }

                if (curLoc != null) {
                    if (checkIfNeedReQuery(lastLoc, curLoc) && sDepartureController != null) {
                        sDepartureController.removeDepartureBubble();
                        sDepartureController.changeDepartureLocation(
                                new LatLng(curLoc.getLatitude(), curLoc.getLongitude()), "wgs84", true, true, true);
                    }
                    // The baseline moves to each non-null reading, so distance is measured between
                    // consecutive polls, not from the start; a null reading keeps the old baseline
                    // and polling continues.
                    lastLoc = curLoc;
                }
                sCumulativeTime += sTimeInterval;
                sendEmptyMessageDelayed(QUERYMSG, sTimeInterval);
            }
        };

        isRegistered = true;
    }

    private static boolean checkIfNeedReQuery(DIDILocation lastLoc, DIDILocation curLoc) {
        if (null == lastLoc || null == curLoc) {
            return false;
        }
        float distance = curLoc.distanceTo(lastLoc);
        float minDistance = GetOnQueryDepartureIntervalTool.getMinDistance();
        int locAccuracy = GetOnQueryDepartureIntervalTool.getLocAccuracy();
        // The switch is read again on every check, so turning it off remotely stops re-queries
        // mid-run; with the defaults of 30, a move of 45 at accuracy 20 passes, while accuracy 30
        // fails.
        return GetOnQueryDepartureIntervalTool.getSwitch() == 1
                && distance > minDistance && curLoc.getAccuracy() < locAccuracy;
    }

    public static void onStart(DepartureController controller) {
        // Ignored when not registered or already started; a null controller leaves isStart false.
        if (isRegistered && !isStart) {
            if (controller == null) {
                return;
            }
            sDepartureController = controller;
            sTimer.sendEmptyMessage(STARTMSG);
            isStart = true;
        }

    }

    public static void onStop() {
        if (isRegistered && isStart) {
            // Drops pending QUERYMSG messages (value 0) before queuing QUITMSG, whose handling
            // resets all state.
            sTimer.removeMessages(0);
            sTimer.sendEmptyMessage(QUITMSG);
            isStart = false;
        }
    }

    public static void unRegister() {
        isRegistered = false;
        sContext = null;
        resetAll();
    }

    public static void setUserOperationType(int type) {
        if (!isRegistered) {
            return;
        }
        sUserOperationType = type;
        if (sUserOperationType != 0) {
            resetAll();
        }
    }

    public static int getLocAccuracy() {

        // Reads the "accuracy" param of the toggle, falling back to 30 when the toggle is off or
        // the param is absent.
        IToggle accurateToggle = Apollo.getToggle(APOLLO_TAGGLE);
        if (accurateToggle.allow()) {
            return accurateToggle.getExperiment().getParam(APOLLO_ACCURATE_PARAM, 30);
        }
        return 30;

    }

    public static int getMinDistance() {

        IToggle distanceToggle = Apollo.getToggle(APOLLO_TAGGLE);
        if (distanceToggle.allow()) {
            return distanceToggle.getExperiment().getParam(APOLLO_DISTANCE_PARAM, 30);
        }
        return 30;

    }

    /**
     * Any value other than 1 blocks register and makes every re-query check fail.
     */
    public static int getSwitch() {
        IToggle switchToggle = Apollo.getToggle(APOLLO_TAGGLE);
        if (switchToggle.allow()) {
            return switchToggle.getExperiment().getParam(APOLLO_SWITCH_PARAM, 0);
        }
        return 0;

    }

    public static void setsDepartureController(DepartureController sDC) {
        sDepartureController = sDC;
    }

    /**
     * Restores the interval and duration defaults and clears registration, the controller and the
     * baseline location; sContext is left as is.
     */
    private static void resetAll() {
        sTimer = null;
        sTimeInterval = 1000 * 6;
        sTimeDuration = 1000 * 60 * 2;
        sCumulativeTime = -1;
        isStart = false;
        isRegistered = false;
        sUserOperationType = -1;
        sDepartureController = null;
        lastLoc = null;
    }

    public static boolean isStart() {
        return isStart;
    }

}
