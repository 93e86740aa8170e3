package com.didiglobal.oasis.travel.base.poll;

/**
 * A poller asks for a request every "frequency" milliseconds until the polling window ends.
 */
public abstract class BasePoller {

    protected IPollCallbackProtocol mPollCallback;

    public void registerPollCallback(IPollCallbackProtocol callback) {
        mPollCallback = callback;
    }

    /**
     * Starts polling.
     *
     * @param maxTime     length of the polling window, ms
     * @param frequency   time between two requests, ms
     * @param diffMaxTime time already spent before this start, ms
     */
    public abstract void startPoll(long maxTime, long frequency, long diffMaxTime);

    public abstract void stopPoll();

    /** Changes the time between two requests, ms; the next request waits the new time. */
    public abstract void updatePollFrequenceTime(long frequency);

    public abstract boolean checkPollerRunning();
}
