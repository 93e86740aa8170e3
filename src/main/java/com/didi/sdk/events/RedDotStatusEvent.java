package com.didi.sdk.events;

/**
 * Shows or hides the red dot on the home title bar.
 */
public class RedDotStatusEvent {

    public boolean isShow;

    public RedDotStatusEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
