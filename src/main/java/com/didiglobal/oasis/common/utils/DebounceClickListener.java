package com.didiglobal.oasis.common.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Runs the action on a click, and ignores further clicks until the interval (ms) has passed.
 */
public class DebounceClickListener implements View.OnClickListener {
    private final long mInterval;
    private final Runnable mAction;
    private long mLastClick = -1;

    public DebounceClickListener(long interval, Runnable action) {
        mInterval = interval;
        mAction = action;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick >= 0 && now - mLastClick < mInterval) {
            return;
        }
        mLastClick = now;
        if (mAction != null) {
            mAction.run();
        }
    }
}
