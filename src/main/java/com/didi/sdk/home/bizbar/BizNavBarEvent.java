package com.didi.sdk.home.bizbar;

/**
 * Posted on EventBus when the business bar on home shows (state 1, with its height in pixels)
 * or hides (state 3).
 */
public class BizNavBarEvent {

    public static final int STATE_SHOW = 1;

    public static final int STATE_HIDE = 3;

    public final int state;

    public final int height;

    public BizNavBarEvent(int state, int height) {
        this.state = state;
        this.height = height;
    }
}
