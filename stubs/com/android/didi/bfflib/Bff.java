// Stand-in for the maker's BFF request library: no BFF server is reachable yet, so each call fails.
package com.android.didi.bfflib;

import java.io.IOException;

public final class Bff {
    private Bff() {
    }

    /** Answers the call's callback, on the calling thread, with a failure. */
    public static void call(IBffProxy.Ability ability) {
        if (ability.callback != null) {
            ability.callback.onFailure(new IOException("No BFF server for " + ability.api));
        }
    }
}
