/*
 * Keeps one Injector per Application in a WeakHashMap, so an entry can be dropped once its
 * Application is no longer strongly referenced; each Injector holds a single AppTracker.
 */
package com.quavaro.di;

import android.app.Application;

import com.quavaro.app.tracking.AppTracker;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The objects the v2 screens take from their Application, one set per Application.
 */
public final class Injector {
    private static final Map<Application, Injector> INJECTORS = new WeakHashMap<>();

    private final AppTracker appTracker = new AppTracker();

    private Injector() {
    }

    /**
     * Synchronized so that concurrent first calls for one Application still create only one
     * Injector.
     */
    public static synchronized Injector get(Application application) {
        Injector injector = INJECTORS.get(application);
        if (injector == null) {
            injector = new Injector();
            INJECTORS.put(application, injector);
        }
        return injector;
    }

    public AppTracker appTracker() {
        return appTracker;
    }
}
