package com.didi.global.globaluikit.callback;

import android.view.View;

/**
 * Click listener that drops a second tap arriving within {@link #MIN_CLICK_INTERVAL} ms of the
 * previous one.
 */
public abstract class LEGOOnAntiShakeClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            return;
        }
        onAntiShakeClick(v);
    }

    /** True when this tap follows the previous accepted one too closely; records the tap otherwise. */
    protected boolean isFastDoubleClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public abstract void onAntiShakeClick(View v);
}
