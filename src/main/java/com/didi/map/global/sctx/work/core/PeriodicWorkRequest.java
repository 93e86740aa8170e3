/*
 * Carries a worker, its interval and its initial delay in milliseconds, all fixed once built; the
 * work manager's periodic enqueue waits the initial delay, then reruns the worker every interval.
 */
package com.didi.map.global.sctx.work.core;

import java.util.concurrent.TimeUnit;

/**
 * A worker to run again and again at an interval, after an initial delay, until the work manager
 * cancels it.
 */
public final class PeriodicWorkRequest {
    private final Worker worker;
    private final long intervalMillis;
    private final long initialDelayMillis;

    private PeriodicWorkRequest(Builder builder) {
        this.worker = builder.worker;
        this.intervalMillis = builder.intervalMillis;
        this.initialDelayMillis = builder.initialDelayMillis;
    }

    public Worker getWorker() {
        return worker;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getInitialDelayMillis() {
        return initialDelayMillis;
    }

    public static final class Builder {
        private final Worker worker;
        private final long intervalMillis;
        /**
         * Not final: it stays 0 unless setInitialDelay is called, so the first run is posted with
         * no wait.
         */
        private long initialDelayMillis;

        public Builder(Worker worker, long interval, TimeUnit unit) {
            this.worker = worker;
            // Not clamped here; an interval of 0 reaches the work manager, which raises it to 1
            // ms.
            this.intervalMillis = unit.toMillis(interval);
        }

        public Builder setInitialDelay(long delay, TimeUnit unit) {
            this.initialDelayMillis = unit.toMillis(delay);
            return this;
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
