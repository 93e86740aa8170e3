package com.quavaro;

import android.content.Context;

import com.quavaro.v2.UserApp;

/**
 * The newer screens' name for the running application.
 */
public final class PassengerApp {
    private PassengerApp() {
    }

    public static Context getContext() {
        return UserApp.getContext();
    }
}
