// Stand-in for the location SDK's thread pool: named handler threads, and the main thread, to post work on
// (the v3 strategies' dispatcher adds its own threads to it).
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadDispatcher {

    /** A thread with a handler; a background one starts on first use and can be stopped. */
    public static class DispatchThread {
        private final String name;
        private HandlerThread thread;
        private Handler handler;

        protected DispatchThread(String name) {
            this.name = name;
        }

        private DispatchThread(Looper looper) {
            this.name = "main";
            this.handler = new Handler(looper);
        }

        public synchronized void start() {
            if (handler == null) {
                thread = new HandlerThread(name);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }

        public synchronized void stop() {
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

        public Looper getLooper() {
            return handler().getLooper();
        }

        /** Runs r now when called on this thread, else posts it. */
        public void run(Runnable r) {
            if (Looper.myLooper() == getLooper()) {
                r.run();
            } else {
                post(r);
            }
        }

        public boolean post(Runnable r) {
            return handler().post(r);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return handler().postDelayed(r, delayMillis);
        }

        public void removeCallbacks(Runnable r) {
            Handler h = handler;
            if (h != null) {
                h.removeCallbacks(r);
            }
        }
    }

    private static final DispatchThread WORK = new DispatchThread("locsdk-work");
    private static final DispatchThread EXTRA_WORK = new DispatchThread("locsdk-extra-work");
    private static DispatchThread sMain;

    public static DispatchThread getWorkThread() {
        return WORK;
    }

    public static DispatchThread getExtraWorkThread() {
        return EXTRA_WORK;
    }

    public static synchronized DispatchThread getMainThread() {
        if (sMain == null) {
            sMain = new DispatchThread(Looper.getMainLooper());
        }
        return sMain;
    }
}
