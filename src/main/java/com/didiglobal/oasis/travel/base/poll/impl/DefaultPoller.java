/*
 * startPoll resets the state and posts two self-rescheduling runnables on a main-looper handler;
 * both read mRunning first, so one already queued when stopPoll runs returns without acting, and
 * only the tick runnable detects the end of the window, stopping both before reporting the
 * timeout.
 */
package com.didiglobal.oasis.travel.base.poll.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.didiglobal.oasis.travel.base.poll.BasePoller;

/**
 * Poller on the main thread: a request every "frequency" ms, a UI tick every second, and a
 * timeout when the window is used up.
 */
public class DefaultPoller extends BasePoller {

    private static final long TICK = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    protected long mFrequencyTime;
    private long mMaxTime;
    private long mStartAt;
    private long mDiff;

    private final Runnable mRequest = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mPollCallback != null) {
                mPollCallback.onSendRequest(spentSeconds());
            }
            // Checked again because the callback may have called stopPoll; without this the
            // request would be rescheduled after a stop.
            if (mRunning) {
                mHandler.postDelayed(this, mFrequencyTime);
            }
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // mDiff sits on both sides, so the window ends after maxTime ms of uptime since
            // startPoll and diffMaxTime only shifts the reported seconds; with maxTime 30500 and a
            // check about every second, the window ends at roughly the 31st tick.
            if (spentMillis() >= mMaxTime + mDiff) {
                stopPoll();
                if (mPollCallback != null) {
                    mPollCallback.onPollTimeout();
                }
                return;
            }
            if (mPollCallback != null) {
                mPollCallback.onNotifyUpdateUI(spentSeconds());
            }
            mHandler.postDelayed(this, TICK);
        }
    };

    @Override
    public void startPoll(long maxTime, long frequency, long diffMaxTime) {
        stopPoll();
        mMaxTime = maxTime;
        // A non-positive frequency falls back to one second.
        mFrequencyTime = frequency > 0 ? frequency : TICK;
        mDiff = diffMaxTime;
        mStartAt = SystemClock.uptimeMillis();
        mRunning = true;
        mHandler.postDelayed(mRequest, mFrequencyTime);
        mHandler.postDelayed(mTick, TICK);
    }

    @Override
    public void stopPoll() {
        mRunning = false;
        mHandler.removeCallbacks(mRequest);
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void updatePollFrequenceTime(long frequency) {
        if (frequency <= 0 || frequency == mFrequencyTime) {
            return;
        }
        mFrequencyTime = frequency;
        if (mRunning) {
            mHandler.removeCallbacks(mRequest);
            // The next request waits the full new frequency from now, not from the previous
            // request.
            mHandler.postDelayed(mRequest, mFrequencyTime);
        }
    }

    @Override
    public boolean checkPollerRunning() {
        return mRunning;
    }

    /** Time between two requests now, ms. */
    public long getFrequency() {
        return mFrequencyTime;
    }

    private long spentMillis() {
        return mDiff + SystemClock.uptimeMillis() - mStartAt;
    }

    private int spentSeconds() {
        return (int) (spentMillis() / 1000);
    }
}
