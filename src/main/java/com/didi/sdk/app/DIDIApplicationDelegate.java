package com.didi.sdk.app;

import android.content.Context;

/**
 * Static access to the application context for code that cannot reach the Application.
 */
public class DIDIApplicationDelegate {

    public static Context getAppContext() {
        return DIDIBaseApplication.getAppContext();
    }
}
