package com.didi.sdk.view;

import android.view.View;

/** Told when a lazily inflated view has inflated its real view. */
public interface OnInflateListener {
    void onInflate(View view);
}
