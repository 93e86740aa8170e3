// Stand-in for the maker's generic UI kit (globalgenerickit): a click listener that drops repeated taps within half a second.
package com.didi.global.globalgenerickit.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class GGKOnAntiShakeClickListener implements View.OnClickListener {
    private static final long INTERVAL_MILLS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MILLS) {
            return;
        }
        lastClick = now;
        onAntiShakeClick(v);
    }

    public abstract void onAntiShakeClick(View v);
}
