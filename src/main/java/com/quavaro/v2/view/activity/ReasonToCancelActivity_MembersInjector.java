package com.quavaro.v2.view.activity;

import com.quavaro.passenger.v3.networking.Server;

/** Sets the cancel-reason screen's injected server, as Dagger generates it beside the screen. */
public final class ReasonToCancelActivity_MembersInjector {
    private ReasonToCancelActivity_MembersInjector() {
    }

    public static void injectServer(ReasonToCancelActivity instance, Server server) {
        instance.server = server;
    }
}
