/*
 * Implements press-back-twice-to-exit: isValidExit keeps the time of the last press in a static
 * field and shows a hint toast on a first press, while doExit finishes whatever activity the
 * lifecycle manager reports as current.
 */
package com.didi.sdk.util;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.quavaro.R;

/**
 * Exit from home by the back key: the first press asks for a second one within two seconds.
 */
public class ExitUtil {

    private static final long EXIT_INTERVAL = 2000;

    private static long sLastBackTime;

    public static boolean isValidExit(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no pending press; a second press 1500 ms after the first passes, one at 2500
        // ms starts a new wait, and the reset makes a third quick press ask again.
        if (sLastBackTime != 0 && now - sLastBackTime < EXIT_INTERVAL) {
            sLastBackTime = 0;
            return true;
        }
        sLastBackTime = now;
        Toast.makeText(activity, R.string.exit_press_again, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void doExit() {
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
