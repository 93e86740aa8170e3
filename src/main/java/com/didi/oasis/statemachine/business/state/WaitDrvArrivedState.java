/*
 * Trip state for status 14. Entering it tells the observer that pick-up is under way, and moving
 * on sends an arrive request. The shared transition logic then moves the controller to the status
 * the server returns, or reports the failure.
 */
package com.didi.oasis.statemachine.business.state;

import com.didi.oasis.statemachine.base.BaseServingController;
import com.didi.oasis.statemachine.base.IStateObserver;
import com.didi.oasis.statemachine.business.request.IStateTransitionRequest;
import com.didi.oasis.statemachine.business.request.impl.DriverArriveRequest;

/**
 * Trip status 14: the driver is on the way to the pick-up point; stepping forward sends "arrived" (oasis/dArrive).
 */
public class WaitDrvArrivedState extends AbsDriverServingState {

    public static final int STATUS = 14;

    public WaitDrvArrivedState(BaseServingController controller) {
        super(controller);
    }

    @Override
    protected void onEnter(IStateObserver observer) {
        observer.onStatePickUp();
    }

    @Override
    protected IStateTransitionRequest createRequest() {
        // A new request is built for each transition attempt, so a retry does not reuse an earlier
        // request.
        return new DriverArriveRequest();
    }

    @Override
    public int getStatus() {
        return STATUS;
    }
}
