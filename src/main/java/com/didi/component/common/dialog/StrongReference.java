/*
 * Holds one value by a plain reference, which callers can read and replace.
 */
package com.didi.component.common.dialog;

class StrongReference<T> {
    private T mValue;

    public StrongReference(T value) {
        mValue = value;
    }

    public void setValue(T value) {
        this.mValue = value;
    }

    public T getValue() {
        return mValue;
    }
}
