/*
 * Collects launch timings in one shared instance. Each methodStart/methodEnd pair records the
 * elapsed milliseconds under its name, and each stamp method records the elapsed-realtime clock at
 * create, start or resume. dump sends a copy of everything collected, plus the hot-launch flag, as
 * one tracking event. cleanStamp and clearData reset the collected values between launches.
 */
package com.didi.sdk.logtime;

import android.content.Context;
import android.os.SystemClock;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures the home screen's launch: named method spans and the lifecycle stamps, reported
 * together once the screen is drawn.
 */
public class DiDiLaunchingLogTimer {

    private static final DiDiLaunchingLogTimer INSTANCE = new DiDiLaunchingLogTimer();

    private final Map<String, Long> starts = new HashMap<>();

    private final Map<String, Object> data = new HashMap<>();

    private boolean hotLaunch;

    public static DiDiLaunchingLogTimer get() {
        return INSTANCE;
    }

    public void setHotLaunch(boolean hotLaunch) {
        this.hotLaunch = hotLaunch;
    }

    public void methodStart(String name) {
        starts.put(name, SystemClock.elapsedRealtime());
    }

    public void methodEnd(String name) {
        // Removing the start means a second methodEnd without a new methodStart records nothing,
        // and an end with no start is ignored.
        Long start = starts.remove(name);
        if (start != null) {
            data.put(name, SystemClock.elapsedRealtime() - start);
        }
    }

    private void stamp(String name) {
        data.put(name, SystemClock.elapsedRealtime());
    }

    public void stampCreate() {
        stamp("stamp_create");
    }

    public void stampStart() {
        stamp("stamp_start");
    }

    public void stampResume() {
        stamp("stamp_resume");
    }

    /** Reports what was measured when withResources is true, as a cold or hot launch. */
    public void dump(boolean withResources, Context context) {
        if (!withResources || data.isEmpty()) {
            return;
        }
        // Copied so that hot_launch is not added to the collected data, which dump leaves in place
        // for cleanStamp or clearData to clear.
        Map<String, Object> params = new HashMap<>(data);
        params.put("hot_launch", hotLaunch ? 1 : 0);
        OmegaSDK.trackEvent("tech_main_launching", params);
    }

    public void cleanStamp() {
        data.clear();
    }

    public void clearData() {
        data.clear();
        starts.clear();
    }
}
