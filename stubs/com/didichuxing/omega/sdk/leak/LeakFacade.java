// Stand-in for the tracking SDK's leak watcher: watching an object does nothing here.
package com.didichuxing.omega.sdk.leak;

public final class LeakFacade {

    private LeakFacade() {
    }

    public static void watch(Object watched) {
    }
}
