// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: a value holder that tells its subscribers each new value, for as long as their scope lives.
package com.didi.app.nova.skeleton.repo;

import com.didi.app.nova.skeleton.ILive;
import com.didi.app.nova.skeleton.IScopeLifecycle;
import com.didi.app.nova.skeleton.ScopeContext;

import java.util.ArrayList;
import java.util.List;

public class Repo<T> {
    private final List<Action1<T>> subscribers = new ArrayList<>();
    private T value;

    public Repo() {
    }

    public T getValue() {
        return value;
    }

    public void setValue(T newValue) {
        value = newValue;
        for (Action1<T> subscriber : new ArrayList<>(subscribers)) {
            subscriber.call(newValue);
        }
    }

    /** Calls the action with each new value until the scope is destroyed. */
    public Subscription subscribe(ScopeContext scopeContext, final Action1<T> action) {
        subscribers.add(action);
        final Subscription subscription = () -> subscribers.remove(action);
        if (scopeContext != null) {
            scopeContext.addObserver(new IScopeLifecycle() {
                @Override
                public void onCreate(ILive live) {
                }

                @Override
                public void onResume(ILive live) {
                }

                @Override
                public void onPause(ILive live) {
                }

                @Override
                public void onStop(ILive live) {
                }

                @Override
                public void onDestroy(ILive live) {
                    subscription.unsubscribe();
                }
            });
        }
        return subscription;
    }
}
