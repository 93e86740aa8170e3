package com.didi.travel.psnger.model.event;

/**
 * The order service's new estimate of how long the passenger waits for a driver, in minutes.
 */
public class UpdateWaitTimeEvent {
    public int intWaitTime;

    public UpdateWaitTimeEvent(int waitTime) {
        intWaitTime = waitTime;
    }
}
