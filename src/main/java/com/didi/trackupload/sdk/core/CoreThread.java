package com.didi.trackupload.sdk.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The track upload's own thread: schedule and upload work runs on it, one task after another.
 */
public final class CoreThread {

    private static Handler sHandler;

    private CoreThread() {
    }

    private static synchronized Handler handler() {
        // A thread that has ended (its looper quit) is replaced, so posts never go to a dead queue.
        if (sHandler == null || !sHandler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("TrackCoreThread");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    /** The thread's looper (for tests that run its queue). */
    public static android.os.Looper getLooper() {
        return handler().getLooper();
    }
}
