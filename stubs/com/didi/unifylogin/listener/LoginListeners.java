// Stand-in for the maker's sign-in SDK: the listener types it calls back.
package com.didi.unifylogin.listener;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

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

    public interface VerifyCodeListener {
        void onSuccess(FragmentActivity activity, String token, String phone);

        void onFail();

        void onActivityCreated(Activity activity);

        void onActivityDestroy();
    }
}
