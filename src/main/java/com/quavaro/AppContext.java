package com.quavaro;

import android.content.Context;

import com.quavaro.v2.UserApp;

/**
 * The application context for code that has no Context at hand.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Context get() {
        return UserApp.getContext();
    }

    public static Context getContext() {
        return UserApp.getContext();
    }
}
