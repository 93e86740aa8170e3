// Stand-in for the location SDK's thread pool: named handler threads, and the main thread, to post work on.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

class ThreadDispatcher {

    /** A thread with a handler; a background one starts on first use and can be stopped. */
    static class DispatchThread {
        private final String name;
        private HandlerThread thread;
        private Handler handler;

        DispatchThread(String name) {
            this.name = name;
        }

        private DispatchThread(Looper looper) {
            this.name = "main";
            this.handler = new Handler(looper);
        }

        synchronized void start() {
            if (handler == null) {
                thread = new HandlerThread(name);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }

        synchronized void stop() {
            if (thread != null) {
                thread.quitSafely();
                thread = null;
                handler = null;
            }
        }

        private synchronized Handler handler() {
            start();
            return handler;
        }

        Looper getLooper() {
            return handler().getLooper();
        }

        boolean post(Runnable r) {
            return handler().post(r);
        }

        boolean postDelayed(Runnable r, long delayMillis) {
            return handler().postDelayed(r, delayMillis);
        }

        void removeCallbacks(Runnable r) {
            Handler h = handler;
            if (h != null) {
                h.removeCallbacks(r);
            }
        }
    }

    private static final DispatchThread WORK = new DispatchThread("locsdk-work");
    private static final DispatchThread EXTRA_WORK = new DispatchThread("locsdk-extra-work");
    private static DispatchThread sMain;

    static DispatchThread getWorkThread() {
        return WORK;
    }

    static DispatchThread getExtraWorkThread() {
        return EXTRA_WORK;
    }

    static synchronized DispatchThread getMainThread() {
        if (sMain == null) {
            sMain = new DispatchThread(Looper.getMainLooper());
        }
        return sMain;
    }
}
