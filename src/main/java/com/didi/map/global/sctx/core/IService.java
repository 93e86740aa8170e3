/*
 * Turns lifecycle callbacks from several owners into one create, resume, pause and destroy cycle
 * for a shared service. Each owner is tracked by its identity hash as live (true) or destroyed
 * (false). Callbacks from an owner that was not first seen in onCreate are ignored.
 */
package com.didi.map.global.sctx.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Objects;

public abstract class IService implements DefaultLifecycleObserver {

    private final HashMap<Integer, Boolean> observers = new HashMap<>();

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Integer key = System.identityHashCode(owner);
        // create runs only when the key is new; a destroyed owner keeps its false entry, so a
        // repeated onCreate does not call create again.
        if (Objects.isNull(observers.get(key))) {
            observers.put(key, true);
            create(owner);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Integer key = System.identityHashCode(owner);
        if (Objects.nonNull(observers.get(key))) {
            observers.put(key, true);
            resume(owner);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Integer key = System.identityHashCode(owner);
        if (Objects.nonNull(observers.get(key))) {
            pause(owner);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Integer key = System.identityHashCode(owner);
        if (Objects.nonNull(observers.get(key))) {
            observers.put(key, false);
            // only tear down once every owner has been destroyed
            if (!observers.containsValue(true)) {
                // For example, with owners A and B created, destroying A leaves B true and skips
                // teardown; destroying B then calls destroy(B).
                destroy(owner);
            }
        }
    }

    public abstract void create(LifecycleOwner owner);

    public abstract void destroy(LifecycleOwner owner);

    public abstract void pause(LifecycleOwner owner);

    public abstract void resume(LifecycleOwner owner);
}
