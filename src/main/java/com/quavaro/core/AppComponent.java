package com.quavaro.core;

import android.app.Application;

import com.google.gson.Gson;
import com.quavaro.R;
import com.quavaro.app.analytics.AnalyticsTracker;
import com.quavaro.data.network.api.ApiClient;
import com.quavaro.data.network.api.RideApi;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The application-wide objects the older screens share, one set per Application.
 */
public final class AppComponent {
    private static final Map<Application, AppComponent> COMPONENTS = new WeakHashMap<>();

    private final AnalyticsTracker analyticsTracker = new AnalyticsTracker();
    private final Application application;
    private RideApi rideApi;

    private AppComponent(Application application) {
        this.application = application;
    }

    public static synchronized AppComponent from(Application application) {
        AppComponent component = COMPONENTS.get(application);
        if (component == null) {
            component = new AppComponent(application);
            COMPONENTS.put(application, component);
        }
        return component;
    }

    /** The ride API on the app's API host, made on first use. */
    public synchronized RideApi rideApi() {
        if (rideApi == null) {
            rideApi = new ApiClient(application.getString(R.string.host_api), new Gson()).create(RideApi.class);
        }
        return rideApi;
    }

    public Application application() {
        return application;
    }

    public AnalyticsTracker analyticsTracker() {
        return analyticsTracker;
    }
}
