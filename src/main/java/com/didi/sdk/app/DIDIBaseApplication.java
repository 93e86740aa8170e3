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

    private boolean hotLaunch;

    @Override
    public void onCreate() {
        sAppContext = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
    }

    public static Application getAppContext() {
        return sAppContext;
    }

    /**
     * Asked by the home screen as it is created: its first creation in the process is a cold
     * launch, each later one finds the process running.
     */
    public boolean isHotLaunch() {
        boolean hot = hotLaunch;
        hotLaunch = true;
        return hot;
    }
}
