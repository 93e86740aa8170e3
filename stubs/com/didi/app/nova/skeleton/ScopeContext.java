// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: the scope of a page: its arguments and lifecycle observers.
package com.didi.app.nova.skeleton;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ScopeContext implements ILive {
    private final Bundle bundle;
    private final List<IScopeLifecycle> observers = new ArrayList<>();

    public ScopeContext(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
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
        for (IScopeLifecycle observer : new ArrayList<>(observers)) {
            observer.onDestroy(this);
        }
        observers.clear();
    }
}
