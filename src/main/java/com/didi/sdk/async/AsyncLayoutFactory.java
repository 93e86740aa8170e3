package com.didi.sdk.async;

import android.util.SparseArray;
import android.view.View;

/**
 * Layouts inflated ahead of time, handed out once each by layout id.
 */
public class AsyncLayoutFactory {

    private static final AsyncLayoutFactory INSTANCE = new AsyncLayoutFactory();

    private final SparseArray<View> views = new SparseArray<>();

    public static AsyncLayoutFactory getInstance() {
        return INSTANCE;
    }

    /** The pre-inflated view for the layout, or null when none is ready. */
    public View getViewByResId(int layoutId) {
        View view = views.get(layoutId);
        views.remove(layoutId);
        return view;
    }
}
