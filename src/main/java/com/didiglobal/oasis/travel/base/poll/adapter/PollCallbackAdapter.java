/*
 * Every method body is empty, so a subclass overriding only onSendRequest silently ignores UI
 * ticks and the timeout without writing them out.
 */
package com.didiglobal.oasis.travel.base.poll.adapter;

import com.didiglobal.oasis.travel.base.poll.IPollCallbackProtocol;

/**
 * Empty {@link IPollCallbackProtocol}; users override what they need.
 */
public class PollCallbackAdapter implements IPollCallbackProtocol {

    @Override
    public void onSendRequest(int spendTime) {
    }

    @Override
    public void onNotifyUpdateUI(int spendTime) {
    }

    @Override
    public void onPollTimeout() {
    }
}
