package com.didi.sdk.app;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. It keeps the application context for the static accessors and
 * tells whether this launch found the process already running (a hot launch). It is the older
 * version's {@link com.quavaro.AppContext} too, which its profile and cancel-reason screens cast to.
 */
public class DIDIBaseApplication extends com.quavaro.AppContext {

    private static Application sAppContext;

    private static boolean sCreated;

    private boolean hotLaunch;

    @Override
    public void onCreate() {
        // A process that already created an Application before is being re-entered.
        hotLaunch = sCreated;
        sCreated = true;
        sAppContext = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
    }

    public static Application getAppContext() {
        return sAppContext;
    }

    public boolean isHotLaunch() {
        return hotLaunch;
    }
}
