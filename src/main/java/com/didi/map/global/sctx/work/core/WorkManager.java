package com.didi.map.global.sctx.work.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs enqueued workers on the main thread after their delays (periodic ones again at their
 * interval); cancelAllWork drops the ones not yet run and stops the periodic ones.
 */
public class WorkManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();

    public void enqueue(OneTimeWorkRequest request) {
        if (request == null || request.getWorker() == null) {
            return;
        }
        final Worker worker = request.getWorker();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(this);
                }
                worker.onRun();
            }
        };
        synchronized (pending) {
            pending.add(r);
        }
        handler.postDelayed(r, request.getDelayMillis());
    }

    /** Runs the worker after the initial delay, then at each interval until cancelAllWork. */
    public void enqueue(PeriodicWorkRequest request) {
        if (request == null || request.getWorker() == null) {
            return;
        }
        final Worker worker = request.getWorker();
        final long interval = Math.max(1, request.getIntervalMillis());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                worker.onRun();
                synchronized (pending) {
                    if (pending.contains(this)) {
                        handler.postDelayed(this, interval);
                    }
                }
            }
        };
        synchronized (pending) {
            pending.add(r);
        }
        handler.postDelayed(r, request.getInitialDelayMillis());
    }

    public void cancelAllWork() {
        synchronized (pending) {
            for (Runnable r : pending) {
                handler.removeCallbacks(r);
            }
            pending.clear();
        }
    }

    /** How many workers wait to run. */
    public int getPendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }
}
