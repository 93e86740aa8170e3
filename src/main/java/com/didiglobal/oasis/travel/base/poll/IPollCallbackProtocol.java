package com.didiglobal.oasis.travel.base.poll;

/**
 * What a poller tells its user: time to send a request, a one-second tick for the UI, and the
 * end of the polling window.
 */
public interface IPollCallbackProtocol {

    /** A request is due; spendTime is the seconds polled so far. */
    void onSendRequest(int spendTime);

    /** One more second passed; spendTime is the seconds polled so far. */
    void onNotifyUpdateUI(int spendTime);

    /** The polling window ended; the poller has stopped. */
    void onPollTimeout();
}
