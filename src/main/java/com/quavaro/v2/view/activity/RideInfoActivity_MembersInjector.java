package com.quavaro.v2.view.activity;

import com.quavaro.tracking.Tracker;

/** Sets the ride receipt's injected fields, as Dagger generates it beside the screen. */
public final class RideInfoActivity_MembersInjector {
    private RideInfoActivity_MembersInjector() {
    }

    public static void injectDataSource(RideInfoActivity instance, Tracker dataSource) {
        instance.dataSource = dataSource;
    }
}
