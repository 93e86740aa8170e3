package com.didi.component.business.polling;

/**
 * A task that the {@link PollingManager} runs again and again while its condition holds, one
 * {@link #loopInterval()} apart (e.g. the estimate asked anew so that its prices and waits stay
 * fresh).
 */
public abstract class PollingTask implements Runnable {

    /** Whether the task is to be polled at all; by default while it has a positive interval. */
    protected boolean matchPollCondication() {
        return loopInterval() > 0;
    }

    /** Time between two runs, in ms. */
    protected long loopInterval() {
        return 0;
    }
}
