package com.didi.sdk.apm.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs blocking work on a small worker pool and hands its result back on the main thread.
 */
public class ApmThreadPool {

    /** Work for a worker thread; postRun gets run's result on the main thread. */
    public abstract static class IORunnable<T> {
        public abstract T run();

        public void postRun(T result) {
        }
    }

    private static final ExecutorService IO = Executors.newFixedThreadPool(2);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void execute(final IORunnable<T> runnable) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                final T result = runnable.run();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.postRun(result);
                    }
                });
            }
        });
    }

    public static void excuteOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
