/*
 * Every public method except getDataSearchOptions and setCallback holds the object's lock, so
 * mRunning, mLoop, mWorker and mInterval change together. mRunning tells a paused provider from a
 * stopped one, while mLoop is non-null only while the loop is scheduled. The request is read from
 * the options on each tick, so changes to them reach the next sync without a restart.
 */
package com.didi.map.global.sctx.server;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The sync loop of a data source: once started it runs doSyncInBackground on a worker thread at
 * once and then every interval (3 s until set), with the request the options build at that moment.
 * onStart is reported on the main thread before each sync; subclasses report the answer through
 * mDataCallback, posting to mUIThreadHandler. Pause ends the loop until resume; stop ends it;
 * destroy also drops the worker.
 */
public abstract class BaseSctxDataProvider implements ISctxDataProvider {

    protected final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    protected IDataCallback mDataCallback;
    protected final ErrorCodeCollect mErrorCodeCollect;
    protected final RuntimeErrorCollect mRuntimeErrorCollect;
    private final DataSearchOptions mOptions;
    /**
     * A single thread, so syncs never overlap and runImmediately waits behind a sync already
     * running.
     */
    private ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mLoop;
    /**
     * Milliseconds.
     */
    private long mInterval = 3000;
    /**
     * Stays true across pause so resume knows the loop should run again; only stop and destroy
     * clear it.
     */
    private boolean mRunning;

    public BaseSctxDataProvider(DataSearchOptions options, ErrorCodeCollect errorCodeCollect,
                                RuntimeErrorCollect runtimeErrorCollect) {
        mOptions = options;
        mErrorCodeCollect = errorCodeCollect;
        mRuntimeErrorCollect = runtimeErrorCollect;
    }

    /** One sync with this request, on the worker thread. */
    protected abstract void doSyncInBackground(PassengerOrderRouteReq requestBody);

    @Override
    public synchronized void startSync() {
        mRunning = true;
        schedule();
    }

    @Override
    public synchronized void resumeSync() {
        // Does nothing before start, after stop, or when the loop already runs.
        if (mRunning && mLoop == null) {
            schedule();
        }
    }

    @Override
    public synchronized void pauseSync() {
        cancelLoop();
    }

    @Override
    public synchronized void stopSync() {
        mRunning = false;
        cancelLoop();
    }

    @Override
    public synchronized void setInterval(long timeMil) {
        // Non-positive or unchanged values are ignored; setInterval(3000) on a new provider does
        // nothing.
        if (timeMil <= 0 || timeMil == mInterval) {
            return;
        }
        mInterval = timeMil;
        // Only a scheduled loop is restarted, which also syncs at once; a paused provider takes
        // the new interval on resume.
        if (mLoop != null) {
            cancelLoop();
            schedule();
        }
    }

    @Override
    public synchronized void runImmediately(PassengerOrderRouteReq req) {
        if (mWorker != null) {
            // A one-off sync with the given request beside the loop; ignored once destroy dropped
            // the worker.
            mWorker.execute(() -> sync(req));
        }
    }

    @Override
    public DataSearchOptions getDataSearchOptions() {
        return mOptions;
    }

    @Override
    public synchronized boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setCallback(IDataCallback callback) {
        mDataCallback = callback;
    }

    @Override
    public synchronized void destroy() {
        stopSync();
        if (mWorker != null) {
            // Interrupts a sync in progress; the null worker turns later schedule and
            // runImmediately calls into no-ops.
            mWorker.shutdownNow();
            mWorker = null;
        }
        mDataCallback = null;
    }

    private void schedule() {
        if (mWorker == null) {
            return;
        }
        cancelLoop();
        // The delay counts from the end of each sync: with 3000 ms and a 1 s request, syncs start
        // about 4 s apart. Without options each sync gets a null request.
        mLoop = mWorker.scheduleWithFixedDelay(() -> sync(mOptions == null ? null : mOptions.getRequestBody()),
                0, mInterval, TimeUnit.MILLISECONDS);
    }

    private void cancelLoop() {
        if (mLoop != null) {
            // false lets a sync in progress finish.
            mLoop.cancel(false);
            mLoop = null;
        }
    }

    private void sync(PassengerOrderRouteReq req) {
        mUIThreadHandler.post(() -> {
            // Read when the posted task runs, so after destroy the callback is null and nothing is
            // told.
            if (mDataCallback != null) {
                mDataCallback.onStart();
            }
        });
        // A runtime exception escaping the task would make the executor suppress every later run
        // of the loop; catching it keeps polling and reports the exception's text as onError.
        try {
            doSyncInBackground(req);
        } catch (RuntimeException e) {
            String err = e.toString();
            mUIThreadHandler.post(() -> {
                if (mDataCallback != null) {
                    mDataCallback.onError(err);
                }
            });
        }
    }
}
