package com.quavaro;

import android.app.Application;
import android.content.Context;

import com.quavaro.v2.UserApp;

/**
 * The application context for code that has no Context at hand, and the application object that
 * the profile and cancel-reason screens inject themselves from ({@link #component}).
 */
public class AppContext extends Application {

    /** Gives the screens that cast their Application to this class what they use. */
    public final AppContextComponent component = new AppContextComponent();

    public static Context get() {
        return UserApp.getContext();
    }

    public static Context getContext() {
        return UserApp.getContext();
    }
}
