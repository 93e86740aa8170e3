package com.didi.soda.customer.foundation.util;

import android.app.Activity;
import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in of the food-delivery pages, through the host's sign-in.
 */
public final class LoginUtil {
    /** Told the outcome of a sign-in the page started. */
    public interface LoginCallback {
        void onResult(boolean success);
    }

    private static boolean sPopToRoot;

    private LoginUtil() {
    }

    public static boolean isLogin() {
        return OneLoginFacade.getFunction().isLoginNow();
    }

    public static void loginActivityAndTrack(Context context, int source) {
        loginActivityAndTrack(context, source, null);
    }

    /** Opens the sign-in and tracks where it was asked from. */
    public static void loginActivityAndTrack(Context context, int source, final LoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        OmegaSDK.trackEvent("sailing_c_x_login_ck", params);
        if (callback != null) {
            OneLoginFacade.getFunction().addLoginListener(new LoginListeners.LoginListener() {
                @Override
                public void onSuccess(Activity activity, String token) {
                    OneLoginFacade.getFunction().removeLoginListener(this);
                    callback.onResult(true);
                }

                @Override
                public void onCancel() {
                    OneLoginFacade.getFunction().removeLoginListener(this);
                    callback.onResult(false);
                }
            });
        }
        OneLoginFacade.getAction().go2Login(context);
    }

    /** Whether the business goes back to its first page after signing in. */
    public static void updateLoginPopToRootStatus(boolean popToRoot) {
        sPopToRoot = popToRoot;
    }
}
