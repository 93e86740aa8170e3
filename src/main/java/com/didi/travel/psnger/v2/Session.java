package com.didi.travel.psnger.v2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.didi.travel.psnger.v2.api.ExpressBiz;

/**
 * A trip session of the new trip flow: it is started when the passenger heads for a trip (from
 * home to the suggestion or confirm page) and lives until the next one starts. Stores of the
 * trip's data follow its lifecycle; its business APIs run the trip's requests.
 */
public class Session implements LifecycleOwner {

    private final String mName;
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public Session(String name) {
        mName = name;
        mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    public String getName() {
        return mName;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /** Ends the session: stores tied to it let go of their data. */
    public void destroy() {
        mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    }

    /** The business API of the given kind within this session; null for a kind it has none of. */
    @SuppressWarnings("unchecked")
    public <T> T getIBiz(Class<T> kind) {
        if (kind == IExpress.class) {
            return (T) new ExpressBiz();
        }
        return null;
    }

    @Override
    public String toString() {
        return mName;
    }
}
