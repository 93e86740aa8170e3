// Stand-in for the maker's sign-in SDK: keeps the listeners that hosts register through OneLoginFacade.
package com.didi.unifylogin.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerManager {
    private static final List<LoginListeners.LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.LoginOutListener> loginOutListeners = new CopyOnWriteArrayList<>();

    private ListenerManager() {
    }

    public static List<LoginListeners.LoginListener> getLoginListeners() {
        return loginListeners;
    }

    public static List<LoginListeners.LoginOutListener> getLoginOutListeners() {
        return loginOutListeners;
    }
}
