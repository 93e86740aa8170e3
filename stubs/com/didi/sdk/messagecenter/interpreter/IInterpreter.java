// Stand-in for the push message centre's reader of a message class's topics, push type and id.
package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.model.PushMessage;

import java.util.Set;

public interface IInterpreter {
    Set<String> explainTopic(Class<? extends PushMessage> msg);

    String explainType(Class<? extends PushMessage> msg);

    int explainUnifyId(Class<? extends PushMessage> msg);
}
