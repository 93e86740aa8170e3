package com.didi.sdk.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects named time marks and writes them to the log.
 */
public class LogTimer {

    private static final LogTimer INSTANCE = new LogTimer();

    private final Map<String, Long> marks = new LinkedHashMap<>();

    public static LogTimer get() {
        return INSTANCE;
    }

    public void mark(String name) {
        marks.put(name, SystemClock.elapsedRealtime());
    }

    public void dump() {
        for (Map.Entry<String, Long> entry : marks.entrySet()) {
            Log.d("LogTimer", entry.getKey() + " " + entry.getValue());
        }
        marks.clear();
    }
}
