// Stand-in for the Facebook SDK 3 AppEventsLogger (app analytics is a host): events are only
// logged locally.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d("AppEventsLogger", eventName);
    }
}
