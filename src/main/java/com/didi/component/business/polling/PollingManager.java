package com.didi.component.business.polling;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one {@link PollingTask} at a time on the main thread: the first run one interval after
 * {@link #startLoop}, then again every interval until {@link #stopLoop} or another task starts.
 */
public final class PollingManager {

    private static final PollingManager INSTANCE = new PollingManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mLoop;

    private PollingManager() {
    }

    public static PollingManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the task polled so far; a task whose condition does not hold is not polled. */
    public synchronized void startLoop(final PollingTask task) {
        stopLoop();
        if (task == null || !task.matchPollCondication() || task.loopInterval() <= 0) {
            return;
        }
        final long interval = task.loopInterval();
        mLoop = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (mLoop == this) {
                    mHandler.postDelayed(this, interval);
                }
            }
        };
        mHandler.postDelayed(mLoop, interval);
    }

    public synchronized void stopLoop() {
        if (mLoop != null) {
            mHandler.removeCallbacks(mLoop);
            mLoop = null;
        }
    }
}
