package com.didi.travel.v2.store;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * A store of one trip's data under a key (the order's key). A store can follow an outer
 * lifecycle, the trip session's: when that ends the store is dropped.
 */
public class Store {

    private static final Map<String, Store> sStores = new HashMap<>();

    private final String mKey;
    private final Map<String, Object> mData = new HashMap<>();
    private Lifecycle mOuterLifecycle;

    private final LifecycleEventObserver mObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                remove(mKey);
            }
        }
    };

    private Store(String key) {
        mKey = key;
    }

    /** The store of the key; null when none was made. */
    public static synchronized Store getStore(String key) {
        return sStores.get(key);
    }

    /** The store of the key, made when there is none. */
    public static synchronized Store obtain(String key) {
        Store store = sStores.get(key);
        if (store == null) {
            store = new Store(key);
            sStores.put(key, store);
        }
        return store;
    }

    public static synchronized void remove(String key) {
        Store store = sStores.remove(key);
        if (store != null && store.mOuterLifecycle != null) {
            store.mOuterLifecycle.removeObserver(store.mObserver);
        }
    }

    /** The store lives as long as this lifecycle; a new one replaces the old. */
    public synchronized void setOuterLifecycle(Lifecycle lifecycle) {
        if (mOuterLifecycle != null) {
            mOuterLifecycle.removeObserver(mObserver);
        }
        mOuterLifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(mObserver);
        }
    }

    public synchronized void put(String name, Object value) {
        mData.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String name) {
        return (T) mData.get(name);
    }
}
