/*
 * Answers a page's sign-in request with a JSON "login" flag. When no user is signed in, the module
 * registers a one-shot login listener and opens the sign-in screen. A success re-enters the same
 * method, which now finds a user signed in and answers {"login": true); a cancel answers {"login":
 * false}. Each listener removes itself before answering, so it answers at most once.
 */
package com.didi.sdk.fusionbridge.module;

import android.app.Activity;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * JS-bridge module for sign-in: a page asks the app to sign the user in and hears whether a user
 * is signed in.
 */
public class LoginModule extends BaseHybridModule {

    public LoginModule(HybridableContainer container) {
        super(container);
    }

    public void callNativeLoginWithCallback(final CallbackFunction callback) {
        // With a null callback there is nobody to answer, so no sign-in is started.
        if (callback == null) {
            return;
        }
        if (!OneLoginFacade.getFunction().isLoginNow()) {
            // The page hears the outcome once the sign-in closes.
            OneLoginFacade.getFunction().addLoginListener(new LoginListeners.LoginListener() {
                @Override
                public void onSuccess(Activity activity, String token) {
                    OneLoginFacade.getFunction().removeLoginListener(this);
                    // Re-entering the method checks isLoginNow again, so the answer comes from the
                    // state after sign-in.
                    callNativeLoginWithCallback(callback);
                }

                @Override
                public void onCancel() {
                    OneLoginFacade.getFunction().removeLoginListener(this);
                    callback.onCallBack(new JSONObject(Collections.singletonMap("login", false)));
                }
            });
            OneLoginFacade.getAction().go2Login(getHybridContainer().getActivity());
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // On this path the check has just passed, so the flag is true.
            result.put("login", OneLoginFacade.getFunction().isLoginNow());
        } catch (JSONException ignored) {
            // keys are constant
        }
        callback.onCallBack(result);
    }
}
