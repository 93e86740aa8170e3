// Stand-in for the maker's sign-in SDK: nobody is ever signed in; listeners are only stored.
package com.didi.unifylogin.api;

import android.content.Context;
import android.util.Log;

import com.didi.unifylogin.listener.LoginListeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /** Sign-in state listeners. No sign-in or sign-out happens, so they are never called. */
    public static final class Function {
        private final List<LoginListeners.LoginListener> loginListeners = new CopyOnWriteArrayList<>();
        private final List<LoginListeners.LoginOutListener> loginOutListeners =
                new CopyOnWriteArrayList<>();

        Function() {
        }

        public void addLoginListener(LoginListeners.LoginListener listener) {
            loginListeners.add(listener);
        }

        public void addLoginOutListener(LoginListeners.LoginOutListener listener) {
            loginOutListeners.add(listener);
        }

        public void removeLoginOutListener(LoginListeners.LoginOutListener listener) {
            loginOutListeners.remove(listener);
        }

        public boolean isLoginNow() {
            return false;
        }

        public String getToken() {
            return "";
        }

        public String getPhone() {
            return "";
        }

        public String getUid() {
            return "";
        }
    }

    /** Sign-in screens. There is no sign-in host, so none opens. */
    public static final class Action {
        Action() {
        }

        public void go2Login(Context context) {
            Log.i("OneLogin", "sign-in requested; no sign-in host in this build");
        }
    }
}
