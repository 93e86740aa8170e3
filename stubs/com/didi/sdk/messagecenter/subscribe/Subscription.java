// Stand-in for the push message centre's subscription: who listens, to which topic, id and push type, with what callback.
package com.didi.sdk.messagecenter.subscribe;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.PushMessage;

public class Subscription {
    public final Object target;
    public final String topic;
    public final int unifyId;
    public final String type;
    public final IHandler handler;
    public final Class<? extends PushMessage> messageClass;

    public Subscription(Object target, String topic, int unifyId, String type, IHandler handler,
                        Class<? extends PushMessage> messageClass) {
        this.target = target;
        this.topic = topic;
        this.unifyId = unifyId;
        this.type = type;
        this.handler = handler;
        this.messageClass = messageClass;
    }
}
