// Stand-in for the maker's sign-in SDK: nobody signs in here (no sign-in host); the state is LoginStore's, listeners are kept in ListenerManager.
package com.didi.unifylogin.api;

import android.content.Context;
import android.util.Log;

import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;


public final class OneLoginFacade {
    private static final Function FUNCTION = new Function();
    private static final Action ACTION = new Action();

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
            return "";
        }

        public String getUid() {
            return LoginStore.getInstance().getUid();
        }
    }

    /** Sign-in screens. There is no sign-in host, so none opens. */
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

        public void go2Login(Context context) {
            Log.i("OneLogin", "sign-in requested; no sign-in host in this build");
        }
    }
}
