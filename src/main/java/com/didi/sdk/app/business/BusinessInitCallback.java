package com.didi.sdk.app.business;

import android.content.Context;

/**
 * Provided per business group (the service loader alias is the group type); the home screen runs
 * it once per process before the business is first shown.
 */
public interface BusinessInitCallback {

    void onSyncInit(Context context);
}
