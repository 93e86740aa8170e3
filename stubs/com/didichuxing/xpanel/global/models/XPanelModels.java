// Stand-in for the maker's card-panel SDK (xpanel): registers the SDK's own card templates; the stand-in has none, so this only records that it ran.
package com.didichuxing.xpanel.global.models;

public final class XPanelModels {
    private static boolean registered;

    private XPanelModels() {
    }

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
