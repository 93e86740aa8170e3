// Stand-in for the Facebook SDK 3 Session (sign-in is a host): there is no Facebook login here,
// so the active session is always closed and takes no activity results.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
    private static final Session CLOSED = new Session();

    public static Session getActiveSession() {
        return CLOSED;
    }

    public boolean isOpened() {
        return false;
    }

    /** False: no login flow of this session was started. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
    }
}
