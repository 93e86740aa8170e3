/*
 * Carries a worker and its delay in milliseconds, both fixed once built; the work manager's
 * one-time enqueue reads them and posts the worker on the main thread after that delay.
 */
package com.didi.map.global.sctx.work.core;

import java.util.concurrent.TimeUnit;

/**
 * A worker to run once after a delay.
 */
public final class OneTimeWorkRequest {

    private final Worker worker;
    private final long delayMillis;

    private OneTimeWorkRequest(Builder builder) {
        this.worker = builder.worker;
        this.delayMillis = builder.delayMillis;
    }

    public Worker getWorker() {
        return worker;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    /** Builds a request for a worker and its delay. */
    public static final class Builder {
        private final Worker worker;
        private final long delayMillis;

        public Builder(Worker worker, long delay, TimeUnit unit) {
            this.worker = worker;
            // Negative delays are clamped to zero, so -5 SECONDS gives 0 ms; toMillis saturates at
            // Long.MAX_VALUE instead of overflowing.
            this.delayMillis = Math.max(0, unit.toMillis(delay));
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
