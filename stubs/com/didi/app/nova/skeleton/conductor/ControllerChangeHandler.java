// Stand-in for the maker's Nova app framework (skeleton), which the soda pages build on: how a page comes in or goes out.
package com.didi.app.nova.skeleton.conductor;

public abstract class ControllerChangeHandler {
    /** Duration of the change in ms. */
    public long getAnimationDuration() {
        return 300;
    }
}
