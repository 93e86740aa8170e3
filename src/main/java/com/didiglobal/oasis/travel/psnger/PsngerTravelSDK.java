package com.didiglobal.oasis.travel.psnger;

import android.app.Application;
import android.content.Context;

import com.didiglobal.oasis.travel.base.AppLifecycleManager;
import com.didiglobal.oasis.travel.base.ITravelParam;
import com.didiglobal.oasis.travel.base.TravelParamWrapper;

/**
 * Entry of the passenger order SDK: set up once with the app and the trip context (token, city),
 * then its services ("order", "match_info") are looked up by name.
 */
public final class PsngerTravelSDK {

    private static Context sAppContext;

    private PsngerTravelSDK() {
    }

    public static void init(Application app, ITravelParam travelParam) {
        if (app == null) {
            return;
        }
        boolean first = sAppContext == null;
        sAppContext = app.getApplicationContext();
        TravelParamWrapper.setsTravelParam(travelParam);
        if (first) {
            // The foreground tracker registers its activity callbacks once per process.
            AppLifecycleManager.getInstance().init(app);
        }
    }

    public static boolean isInit() {
        return sAppContext != null;
    }

    public static Context appContext() {
        return sAppContext;
    }

    /** The service registered under the name ("order", "match_info"), null for an unknown name. */
    public static Object getService(String name) {
        return ServiceRegistry.getSystemService(name);
    }
}
