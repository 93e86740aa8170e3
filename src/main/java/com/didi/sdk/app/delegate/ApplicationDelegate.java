package com.didi.sdk.app.delegate;

import android.app.Application;

/**
 * Hook run by {@link com.didi.sdk.app.DIDIApplication} when the application is created;
 * businesses provide one through the service loader.
 */
public abstract class ApplicationDelegate {

    public void onCreate(Application application) {
    }
}
