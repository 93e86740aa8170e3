package com.didi.sdk.app;

import android.app.Activity;
import android.content.Context;

import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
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
        // The map's environment takes the signed-in user with each city configuration; a sign-in
        // after the start hands it on at once.
        OneLoginFacade.getFunction().addLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(Activity activity, String token) {
                PaxEnvironment.getInstance().setToken(token);
                PaxEnvironment.getInstance().setUid(OneLoginFacade.getFunction().getUid());
                PaxEnvironment.getInstance().setPhoneNumber(OneLoginFacade.getFunction().getPhone());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static android.app.Application getAppContext() {
        return DIDIBaseApplication.getAppContext();
    }
}
