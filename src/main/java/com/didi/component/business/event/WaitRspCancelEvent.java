package com.didi.component.business.event;

/**
 * The passenger asked to cancel the order while waiting for a driver; fromPopup when it came from
 * the cancel popup (which shows its own loading).
 */
public class WaitRspCancelEvent {

    public final boolean fromPopup;

    public WaitRspCancelEvent(boolean fromPopup) {
        this.fromPopup = fromPopup;
    }
}
