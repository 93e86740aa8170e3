package com.didi.sdk.apm.utils;

import com.didi.sdk.util.UiThreadHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's pool for short background work: {@link IORunnable#run()} runs on a worker thread and
 * its result goes to {@link IORunnable#postRun} on the main thread.
 */
public class ApmThreadPool {

    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public interface IORunnable<T> {
        T run();

        void postRun(T result);
    }

    public static <T> void execute(final IORunnable<T> runnable) {
        if (runnable == null) {
            return;
        }
        IO.execute(new Runnable() {
            @Override
            public void run() {
                final T result = runnable.run();
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.postRun(result);
                    }
                });
            }
        });
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            IO.execute(runnable);
        }
    }

    public static void excuteOnUiThread(Runnable runnable) {
        if (runnable != null) {
            UiThreadHandler.post(runnable);
        }
    }
}
