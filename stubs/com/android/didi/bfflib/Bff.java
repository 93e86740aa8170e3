// Stand-in for the maker's BFF request library: each call is answered by the stub server (com.didi.stubserver), asynchronously on the main thread.
package com.android.didi.bfflib;

import android.os.Handler;
import android.os.Looper;

import com.didi.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.io.IOException;

public final class Bff {
    private static final BffConfig CONFIG = new BffConfig();

    private Bff() {
    }

    public static BffConfig getBffConfig() {
        return CONFIG;
    }

    /** Sends the call; its callback gets the stub server's JSON answer or the failure. */
    public static void call(final IBffProxy.Ability ability) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject answer;
                try {
                    answer = StubServer.call(ability.api, ability.params);
                } catch (IOException e) {
                    if (ability.callback != null) {
                        ability.callback.onFailure(e);
                    }
                    return;
                }
                if (ability.callback != null) {
                    ability.callback.onSuccess(answer);
                }
            }
        });
    }
}
