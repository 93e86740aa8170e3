/*
 * Runs a supplied Runnable over and over on one background thread, waiting up to the polling
 * interval (10 seconds by default) between runs. start marks the engine running and creates the
 * LooperThread once. setPause and wakeUp notify the shared lock so the thread stops waiting early.
 * stop sets the thread's stop flag, wakes it and drops the task. While paused, the loop keeps
 * cycling but skips the task.
 */
package com.didi.component.mapflow.carsliding;

import android.content.Context;

import com.didi.component.common.util.GLog;
import com.didi.sdk.apm.SystemUtils;

/**
 * 在后台线程中按轮询时间循环执行任务
 */
public class RouteEngine {

    protected LooperThread mLooperThread;
    protected Runnable mTask;
    protected boolean isRunning = false;  //是否在运行
    protected boolean isPause;  //是否暂停运行
    protected boolean isRelease;  //是否已释放
    protected Context mContext;
    //轮询时间，默认是10s
    private long mLooperTime = 10 * 1000;
    /**
     * Shared monitor: the loop thread waits on it between runs, and notifyWakeUp signals it to end
     * the wait early.
     */
    private Object lock = new Object();

    public RouteEngine(Runnable task) {
        mTask = task;
    }

    public void init() {
        isRelease = false;
        isRunning = false;
    }
    public boolean isRelease() {
        return isRelease;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setPause(boolean isPause) {
        GLog.d("RouteEngine setPause isPause=" + isPause);
        this.isPause = isPause;
        // Waking the thread means un-pausing runs the task at once instead of after the rest of
        // the current interval.
        wakeUp();
    }

    public void start() {
        GLog.d("RouteEngine start");
        isRunning = true;
        isPause = false;
        initAndRunThread();
    }

    public void wakeUp()
    {
        GLog.d("RouteEngine wakeUp");
        LooperThread looperThread = mLooperThread;
        if (looperThread != null)
        {
            looperThread.notifyWakeUp();
        }
    }

    /**
     * Synchronized so concurrent start calls create at most one thread; stop leaves mLooperThread
     * set, so a later start reuses that field and creates no new thread.
     */
    private synchronized void initAndRunThread() {
        GLog.d("RouteEngine initAndRunThread");
        if (mLooperThread == null) {
            mLooperThread = new LooperThread();
            mLooperThread.start();
        }
    }

    public void stop() {
        GLog.d("RouteEngine stop");
        isRelease = true;
        isRunning = false;
        LooperThread looperThread = mLooperThread;
        if (looperThread != null) {
            looperThread.stopThread();
        }
        // With the task cleared, an iteration already past the isStop check reads null and skips
        // running.
        mTask = null;
    }

    protected long getLooperTime() {
        return mLooperTime;
    }

    public void setLooperTime(long looperTime) {
        this.mLooperTime = looperTime;
    }

    class LooperThread extends Thread {

        private boolean isStop = false;

        public LooperThread() {
            super("RouteEngineLooperThread");
        }

        @Override
        public void run() {
            SystemUtils.setProcessThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (!isStop) {
                // A thread that is no longer the engine's current looper exits at once.
                if (mLooperThread != this)
                {
                    GLog.d("RouteEngine LooperThread LooperThread != this");
                    return;
                }
                // Read into a local so that stop nulling mTask between the check and the call
                // cannot cause a null call.
                Runnable task = mTask;
                if (!isPause && task != null) {
                    task.run();
                }
                try
                {
                    synchronized (lock)
                    {
                        // Returns after mLooperTime milliseconds or on notify; a value of 0 makes
                        // Object.wait block until notified.
                        lock.wait(mLooperTime);
                    }
                    GLog.d("RouteEngine LooperThread wake thread id=" + getId());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    GLog.d("RouteEngine LooperThread LooperThread InterruptedException");
                }
            }
        }

        public void notifyWakeUp()
        {
            synchronized (lock)
            {
                lock.notify();
            }
        }

        public void stopThread() {
            GLog.d(" LooperThread stop");
            isStop = true;
            notifyWakeUp();
        }
    }
}
