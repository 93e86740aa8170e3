package com.didi.sdk.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Handles a new intent that reaches the home screen; provided through the service loader.
 * Returns true when it consumed the intent.
 */
public interface MainActivityIntentFilter {

    boolean doFilter(Intent intent, Activity activity, BusinessContextHelper helper);
}
