// Stand-in for the Facebook SDK 3 Session (sign-in is a host): there is no Facebook login here,
// so every session stays closed, opening one tells its callback the login failed, and the active
// session takes no activity results.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
    private static Session active = new Session();
    private SessionState state = SessionState.CREATED;

    public static Session getActiveSession() {
        return active;
    }

    public static void setActiveSession(Session session) {
        active = session;
    }

    public SessionState getState() {
        return state;
    }

    /** No login can run here: the session closes and the request's callback is told so. */
    public void openForRead(OpenRequest request) {
        state = SessionState.CLOSED_LOGIN_FAILED;
        if (request != null && request.callback != null) {
            request.callback.call(this, state, new FacebookException("Facebook login is not available"));
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(java.util.List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class Builder {
        public Builder(android.content.Context context) {
        }

        public Session build() {
            return new Session();
        }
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
