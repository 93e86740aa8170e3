package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Limits sensor tracing to a time budget a day: the time traced today is kept in preferences
 * and reset when the day changes; tracing is allowed while it stays under the budget.
 */
public final class TraceTimeManger {
    private static final String PREFS = "vdr_trace_time";
    private static TraceTimeManger sInstance;

    private final SharedPreferences prefs;
    private long maxTraceTimeOneDay = 10 * 60 * 1000L;
    private long startedAt = -1;

    private TraceTimeManger(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized TraceTimeManger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TraceTimeManger(context);
        }
        return sInstance;
    }

    /** Starts a new day's budget when the stored day is not today. */
    public void init() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(prefs.getString("day", ""))) {
            prefs.edit().putString("day", today).putLong("collected", 0).apply();
        }
    }

    public void setMaxTraceTimeOneDay(long maxMs) {
        maxTraceTimeOneDay = maxMs;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt >= 0) {
            prefs.edit().putLong("collected", getCollectedTime()).apply();
            startedAt = -1;
        }
    }

    /** Time traced today (ms), the running session included. */
    public long getCollectedTime() {
        long running = startedAt < 0 ? 0 : SystemClock.elapsedRealtime() - startedAt;
        return prefs.getLong("collected", 0) + running;
    }

    public boolean canTrace() {
        return getCollectedTime() < maxTraceTimeOneDay;
    }
}
