// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: told of a scope's lifecycle steps.
package com.didi.app.nova.skeleton;

public interface IScopeLifecycle {
    void onCreate(ILive live);

    /** The scope starts; most observers ignore it. */
    default void onStart(ILive live) {
    }

    void onResume(ILive live);

    void onPause(ILive live);

    void onStop(ILive live);

    void onDestroy(ILive live);
}
