package com.didi.sdk.app;

import android.content.Context;

import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's Application, declared in the manifest. Businesses hook into its creation through
 * {@link ApplicationDelegate} providers found by the service loader.
 */
public class DIDIApplication extends DIDIBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco's drawee views (the expectation card's animated icon) need it before they inflate.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        for (ApplicationDelegate delegate : ServiceLoader.load(ApplicationDelegate.class)) {
            delegate.onCreate(this);
        }
    }

    public static android.app.Application getAppContext() {
        return DIDIBaseApplication.getAppContext();
    }
}
