// Stand-in for the order SDK's push channel: the listener type of its messages.
package com.didi.travel.psnger.common.push;

/** Gets the messages of one kind that come over the push channel. */
public interface PushCallBackListener<T> {
    void onReceive(T t);
}
