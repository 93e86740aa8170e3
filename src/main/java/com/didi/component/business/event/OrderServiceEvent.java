package com.didi.component.business.event;

/**
 * The outcome of an order request (cancel, send) handed from the request's callbacks to the
 * page: a flag (0 success, 1 failure, 2 error) and the answer.
 */
public class OrderServiceEvent {

    private int mEventFlag;
    private Object mEventResult;

    public int getEventFlag() {
        return mEventFlag;
    }

    public void setEventFlag(int eventFlag) {
        mEventFlag = eventFlag;
    }

    public Object getEventResult() {
        return mEventResult;
    }

    public void setEventResult(Object eventResult) {
        mEventResult = eventResult;
    }
}
