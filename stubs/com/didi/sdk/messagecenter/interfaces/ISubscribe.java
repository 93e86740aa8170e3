// Stand-in for the push message centre's subscribe chain: the message classes, then the callback.
package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.model.PushMessage;

public interface ISubscribe {
    interface ISubscribeWrapper {
        ISubscribeWrapper subscribe(Class<? extends PushMessage> msg);

        void handler(IHandler handler);
    }
}
