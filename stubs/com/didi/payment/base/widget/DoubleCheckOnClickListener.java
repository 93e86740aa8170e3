// Stand-in for the payment SDK's click listener that ignores a second tap within half a second.
package com.didi.payment.base.widget;

import android.os.SystemClock;
import android.view.View;

public abstract class DoubleCheckOnClickListener implements View.OnClickListener {
    private long last;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (last != 0 && now - last < 500) {
            return;
        }
        last = now;
        doClick(v);
    }

    public abstract void doClick(View v);
}
