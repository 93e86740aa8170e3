/*
 * Broadcasts an event to every IEventPublish implementation the service loader finds, calling each
 * one in turn with the same message type and payload.
 */
package com.didi.oasis.utils.event;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class EventPublisher {

    public static void doPublish(String pushMessageType, Object jsonObject) {
        // A new loader is made on each call; if it finds no implementation, the loop never runs
        // and the event goes nowhere.
        ServiceLoader<IEventPublish> iEventPublishs = ServiceLoader.load(IEventPublish.class);
        Iterator<IEventPublish> iterator = iEventPublishs.iterator();
        while (iterator.hasNext()) {
            final IEventPublish iEventPublish = iterator.next();
            iEventPublish.doPublish(pushMessageType, jsonObject);
        }
    }
}
