package com.didi.component.common.widget;

import android.view.View;

/**
 * A row of an {@link AbsRecyclerAdapter}: it shows its item in {@link #bind} and hears taps on
 * the row with that item (the common layer's binder).
 */
public abstract class AbsViewBinder<T> extends com.didiglobal.oasis.common.widget.AbsViewBinder<T> {

    public AbsViewBinder(View view) {
        super(view);
    }

    /** Keeps the item for the row's taps and shows it. */
    void bindItem(T item) {
        setData(item);
        bind(item);
    }
}
