/*
 * Declares the callback that receives an event type and its payload.
 */
package com.didi.oasis.utils.event;

public interface IEventPublish {

    void doPublish(String pushMessageType, Object o);
}
