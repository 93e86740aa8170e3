package com.quavaro.core;

import android.app.Application;

import com.quavaro.app.analytics.AnalyticsTracker;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The application-wide objects the older screens share, one set per Application.
 */
public final class AppComponent {
    private static final Map<Application, AppComponent> COMPONENTS = new WeakHashMap<>();

    private final AnalyticsTracker analyticsTracker = new AnalyticsTracker();
    private final Application application;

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

    public Application application() {
        return application;
    }

    public AnalyticsTracker analyticsTracker() {
        return analyticsTracker;
    }
}
