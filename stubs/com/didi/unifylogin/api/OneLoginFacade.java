// Stand-in for the maker's sign-in SDK (a host service, not rebuilt): go2Login signs one stand-in passenger in at once, with no
// sign-in page, and tells the login listeners; the state is LoginStore's, listeners are kept in ListenerManager.
package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;


public final class OneLoginFacade {
    private static final Function FUNCTION = new Function();
    private static final Action ACTION = new Action();
    /** The one passenger that the stand-in signs in. */
    public static final String STAND_IN_UID = "10001";
    public static final String STAND_IN_TOKEN = "stand-in-token-10001";
    public static final String STAND_IN_PHONE = "5215550100";

    private OneLoginFacade() {
    }

    public static Function getFunction() {
        return FUNCTION;
    }

    public static Action getAction() {
        return ACTION;
    }

    public static LoginStore getStore() {
        return LoginStore.getInstance();
    }

    /** Sign-in state and its listeners (sign-out listeners are told by LoginOutManager). */
    public static final class Function {
        Function() {
        }

        public void addLoginListener(LoginListeners.LoginListener listener) {
            ListenerManager.getLoginListeners().add(listener);
        }

        public void removeLoginListener(LoginListeners.LoginListener listener) {
            ListenerManager.getLoginListeners().remove(listener);
        }

        public void addLoginOutListener(LoginListeners.LoginOutListener listener) {
            ListenerManager.getLoginOutListeners().add(listener);
        }

        public void removeLoginOutListener(LoginListeners.LoginOutListener listener) {
            ListenerManager.getLoginOutListeners().remove(listener);
        }

        public boolean isLoginNow() {
            return LoginStore.getInstance().isLoginNow();
        }

        public String getToken() {
            return LoginStore.getInstance().getToken();
        }

        public String getPhone() {
            return LoginStore.getInstance().getPhone();
        }

        public String getUid() {
            return LoginStore.getInstance().getUid();
        }
    }

    /** Sign-in screens. There is no sign-in host, so none opens: a sign-in is done at once for the stand-in passenger. */
    public static final class Action {
        Action() {
        }

        /** Verifying a phone needs the sign-in host, which is not here: the listener is told it failed. */
        public void go2VerifyCode(Context context, String phone, java.util.Map<String, Object> params,
                                  LoginListeners.VerifyCodeListener listener) {
            Log.i("OneLogin", "phone verification requested; no sign-in host in this build");
            if (listener != null) {
                listener.onFail();
            }
        }

        /** Changing the password needs the sign-in host, which is not here. */
        public void go2ModifyPassword(Context context, java.util.Map<String, Object> params) {
            Log.i("OneLogin", "password change requested; no sign-in host in this build");
        }

        /** Signs the stand-in passenger in and tells the login listeners, as the sign-in page does when it closes. */
        public void go2Login(Context context) {
            LoginStore store = LoginStore.getInstance();
            store.setToken(STAND_IN_TOKEN, STAND_IN_UID);
            store.setPhone(STAND_IN_PHONE);
            Activity activity = context instanceof Activity ? (Activity) context : null;
            for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
                listener.onSuccess(activity, STAND_IN_TOKEN);
            }
        }
    }
}
