package com.didi.travel.psnger.model.event;

/**
 * How long the passenger has waited for a driver, ticked by the waiting page's map: seconds, and
 * the same as "mm:ss".
 */
public class UpdateWaitTimeEvent {
    public int intWaitTime;
    public String strWaitTime;

    public UpdateWaitTimeEvent(int waitTime) {
        intWaitTime = waitTime;
    }

    public UpdateWaitTimeEvent(int waitTime, String waitTimeText) {
        intWaitTime = waitTime;
        strWaitTime = waitTimeText;
    }
}
