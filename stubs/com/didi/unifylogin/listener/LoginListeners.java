// Stand-in for the maker's sign-in SDK: the listener types it calls back.
package com.didi.unifylogin.listener;

import android.app.Activity;

public final class LoginListeners {
    private LoginListeners() {
    }

    public interface LoginListener {
        void onSuccess(Activity activity, String token);

        void onCancel();
    }

    public interface LoginOutListener {
        void onSuccess();
    }
}
