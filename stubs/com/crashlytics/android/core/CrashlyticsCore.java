// Stand-in for Crashlytics' core kit (a crash-reporting host): handled errors go to the log.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    public void logException(Throwable throwable) {
        Log.w("Crashlytics", "handled exception", throwable);
    }
}
