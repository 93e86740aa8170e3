/*
 * Collects push message classes through chained subscribe calls, then handler() turns each class
 * into stored subscriptions. For each class an interpreter supplies topics, a type and a unify id,
 * and isValid filters out incomplete results. Every valid, non-empty topic becomes one
 * Subscription that binds the target, the handler and the class, and is added to the shared store
 * under the target.
 */
package com.didi.sdk.messagecenter;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.interpreter.IInterpreter;
import com.didi.sdk.messagecenter.interpreter.InterpreterFactory;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.push.manager.DPushType;

import java.util.HashSet;
import java.util.Set;

/**
 * 按照订阅目的包裹订阅信息
 *
 */
class SubscribeWrapper implements ISubscribe.ISubscribeWrapper {
    private Object mTarget;
    private IStore mStore;

    /**
     * Being a set, this ignores a class that is subscribed twice.
     */
    private Set<Class<? extends PushMessage>> messages = new HashSet<>();

    public SubscribeWrapper(Object target, IStore store) {
        mTarget = target;
        mStore = store;
    }

    /**
     * 目的是为了得到消息解析器。解析想要订阅的内容
     */
    @Override
    public ISubscribe.ISubscribeWrapper subscribe(Class<? extends PushMessage> msg) {
        messages.add(msg);
        return this;
    }

    @Override
    public void handler(IHandler handler) {
        wrapper(handler);
    }

    //用订阅类将消息类收拢保管
    private void wrapper(IHandler handler) {
        if (messages.isEmpty()) { //没有订阅消息
            return;
        }

        if (handler == null) {//没有消息回调
            return;
        }

        // Only one interpreter is fetched here, for whichever class the set yields first, and it
        // is reused for every later class.
        IInterpreter interpreter = null;

        for (Class<? extends PushMessage> entry : messages) {
            //按照消息类从解释器工厂找到一个解释器，再由解释器将消息解释成订阅类
            if (interpreter == null) {
                interpreter = InterpreterFactory.getInterpreter(entry);
            }

            Set<String> topics = interpreter.explainTopic(entry);
            String type = interpreter.explainType(entry);
            int unifyID = interpreter.explainUnifyId(entry);

            if (!isValid(topics, type, unifyID)) {
                continue;
            }

            //将订阅信息连同消息回调一并存入 mStore 中
            for (String t : topics) {
                // Empty topic strings are skipped, so a set such as {"a", ""} yields one
                // subscription.
                if (!TextUtils.isEmpty(t)) {
                    Subscription subscription = new Subscription(mTarget, t, unifyID, type, handler, entry);
                    mStore.add(mTarget, subscription);
                }
            }
        }
    }

    /**
     * 只判断订阅信息中的type类型和topic主题、unifyID
     *
     * @param topics  主题
     * @param type    类型
     * @param unifyId id
     * @return 是否合格
     */
    private boolean isValid(Set<String> topics, String type, int unifyId) {
        boolean isValidType = !TextUtils.isEmpty(type);
        boolean isValidTopic = !(topics == null || topics.isEmpty());
        boolean isValidUnifyId = (unifyId > 0);

        // A missing type fails at once, whatever the topics or id.
        if (!isValidType) {
            //没有type,不合格
            return false;
        }

        // Example: type "x", id 5 and topics {"t"} pass, while id 0 with the same topics passes
        // only when the type is the Tencent push name.
        if (isValidUnifyId) {
            //有unifyId时，有topics就合格
            return isValidTopic;
        } else {
            //解析器没有解析出unifyId
            //TENCENT_PUSH 类型不需要unifyId
            if (TextUtils.equals(type, DPushType.TENCENT_PUSH.getName())) {
                return isValidTopic;
            } else {
                //其他没有unifyid的type为不合格
                return false;
            }
        }
    }
}
