// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: the scope of a page: its arguments and lifecycle observers.
package com.didi.app.nova.skeleton;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ScopeContext implements ILive {
    private final Bundle bundle;
    private final List<IScopeLifecycle> observers = new ArrayList<>();
    private final java.util.Map<String, Object> objects = new java.util.HashMap<>();
    private final Navigator navigator;
    private final LiveHandler liveHandler = new LiveHandler();

    /** Whether the scope is live: started and not yet stopped or destroyed. */
    public static final class LiveHandler {
        private boolean active;

        public boolean isActive() {
            return active;
        }
    }

    public ScopeContext(Bundle bundle) {
        this(bundle, null);
    }

    public ScopeContext(Bundle bundle, Navigator navigator) {
        this.bundle = bundle == null ? new Bundle() : bundle;
        this.navigator = navigator;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /** An object the page shares with its components. */
    public Object getObject(String key) {
        return objects.get(key);
    }

    public void putObject(String key, Object value) {
        objects.put(key, value);
    }

    public LiveHandler getLiveHandler() {
        return liveHandler;
    }

    /** Tells the observers that the scope is on screen (and first that it starts, if it was not live). */
    public void resume() {
        if (!liveHandler.active) {
            liveHandler.active = true;
            for (IScopeLifecycle observer : new ArrayList<>(observers)) {
                observer.onStart(this);
            }
        }
        for (IScopeLifecycle observer : new ArrayList<>(observers)) {
            observer.onResume(this);
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void addObserver(IScopeLifecycle observer) {
        observers.add(observer);
    }

    public void removeObserver(IScopeLifecycle observer) {
        observers.remove(observer);
    }

    /** Tells the observers that the scope ends, and forgets them. */
    public void destroy() {
        liveHandler.active = false;
        for (IScopeLifecycle observer : new ArrayList<>(observers)) {
            observer.onDestroy(this);
        }
        observers.clear();
    }
}
