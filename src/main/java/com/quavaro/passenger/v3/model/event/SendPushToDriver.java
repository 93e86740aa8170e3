/*
 * Immutable event that carries only the message type of a push for the driver.
 */
package com.quavaro.passenger.v3.model.event;

public class SendPushToDriver {
    public final String msgType;

    public SendPushToDriver(final String msgType) {
        this.msgType = msgType;
    }
}
