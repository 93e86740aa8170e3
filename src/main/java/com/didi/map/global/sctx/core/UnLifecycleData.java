/*
 * Pushes each setValue synchronously to every registered observer in registration order, ignoring
 * any lifecycle; observers are never removed.
 */
package com.didi.map.global.sctx.core;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public class UnLifecycleData<T> {

    private final List<Observer<T>> observers = new ArrayList<>();

    public void observe(Observer<T> observer) {
        observers.add(observer);
    }

    public void setValue(T value) {
        for (Observer<T> observer : observers) {
            observer.onChanged(value);
        }
    }

}
