package com.didi.sdk.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs start-up work on the main thread after a delay given in seconds.
 */
public class TaskScheduler {

    private static final TaskScheduler DEFAULT = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getDefault() {
        return DEFAULT;
    }

    public void scheduleUiTask(Runnable task, int delaySeconds) {
        handler.postDelayed(task, delaySeconds * 1000L);
    }
}
