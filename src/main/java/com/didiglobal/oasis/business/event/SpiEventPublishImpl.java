/*
 * Registered as the IEventPublish service provider, this class forwards each named event and its
 * data to the shared BaseEventPublisher.
 */
package com.didiglobal.oasis.business.event;

import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.utils.event.IEventPublish;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IEventPublish.class)
public class SpiEventPublishImpl implements IEventPublish {
    @Override
    public void doPublish(String eventName, Object data) {
        // A null or empty event name is dropped silently, so nothing is published for it.
        if (!TextUtils.isEmpty(eventName)) {
            BaseEventPublisher.getPublisher().publish(eventName, data);
        }
    }
}
