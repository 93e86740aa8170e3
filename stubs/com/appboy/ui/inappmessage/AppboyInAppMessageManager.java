// Stand-in for Appboy's in-app message manager (the in-app message service is a host): screens
// register and unregister; with no service here no message is ever shown.
package com.appboy.ui.inappmessage;

import android.app.Activity;

public class AppboyInAppMessageManager {
    private static final AppboyInAppMessageManager INSTANCE = new AppboyInAppMessageManager();
    private Object listener;

    public static AppboyInAppMessageManager getInstance() {
        return INSTANCE;
    }

    public void setCustomInAppMessageManagerListener(Object listener) {
        this.listener = listener;
    }

    public void registerInAppMessageManager(Activity activity) {
    }

    public void unregisterInAppMessageManager(Activity activity) {
    }
}
