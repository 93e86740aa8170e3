package com.didi.sdk.fusionbridge.module;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.unifylogin.api.OneLoginFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS-bridge module for sign-in: a page asks the app to sign the user in and hears whether a user
 * is signed in.
 */
public class LoginModule extends BaseHybridModule {

    public LoginModule(HybridableContainer container) {
        super(container);
    }

    public void callNativeLoginWithCallback(CallbackFunction callback) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("login", OneLoginFacade.getFunction().isLoginNow());
        } catch (JSONException ignored) {
            // keys are constant
        }
        callback.onCallBack(result);
    }
}
