/*
 * LiveData that gives each owner a value at most once and never replays the value held when
 * observing starts. setValue clears a per-owner flag keyed by identity hash, and the first
 * delivery sets it again.
 */
package com.didi.map.global.sctx.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UnPeekLiveData<T> extends LiveData<T> {
    private final HashMap<Integer, Boolean> observers = new HashMap<>();
    // 这里是一个控制 是否可以发送 Null值的开关
    protected boolean isAllowNullValue;

    public void observeInController(LifecycleOwner owner, Observer<? super T> observer) {
        observe(System.identityHashCode(owner), owner, observer);
    }

    private void observe(Integer key, LifecycleOwner owner, Observer<? super T> observer) {
        // New keys start true, so a fresh observer skips the current value.
        if (observers.get(key) == null) {
            observers.put(key, true);
        }
        super.observe(owner, t -> {
            if (!observers.get(key)) {
                observers.put(key, true);
                if (t != null || isAllowNullValue) {
                    observer.onChanged(t);
                }
            }
        });
    }


    @Override
    public void setValue(T value) {
        // Null is dropped unless isAllowNullValue is set.
        if (Objects.nonNull(value) || isAllowNullValue) {
            for (Map.Entry<Integer, Boolean> entry : observers.entrySet()) {
                entry.setValue(false);
            }
            super.setValue(value);
        }
    }

    public void clear(){
        // Goes straight to LiveData and leaves the flags untouched, so observers already marked
        // true skip this null.
        super.setValue(null);
    }
}
