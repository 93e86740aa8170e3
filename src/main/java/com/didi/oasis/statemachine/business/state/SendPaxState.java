/*
 * Trip state for status 4. Entering it tells the observer that charging has begun, and moving on
 * sends a finish-order request. The shared transition logic then moves the controller to the
 * status the server returns, or reports the failure.
 */
package com.didi.oasis.statemachine.business.state;

import com.didi.oasis.statemachine.base.BaseServingController;
import com.didi.oasis.statemachine.base.IStateObserver;
import com.didi.oasis.statemachine.business.request.IStateTransitionRequest;
import com.didi.oasis.statemachine.business.request.impl.DriverFinishOrderRequest;

/**
 * Trip status 4: the passenger is on board; stepping forward finishes the order (oasis/dFinishOrder).
 */
public class SendPaxState extends AbsDriverServingState {

    public static final int STATUS = 4;

    public SendPaxState(BaseServingController controller) {
        super(controller);
    }

    @Override
    protected void onEnter(IStateObserver observer) {
        observer.onStateBeginCharge();
    }

    @Override
    protected IStateTransitionRequest createRequest() {
        // A new request is built for each transition attempt, so a retry does not reuse an earlier
        // request.
        return new DriverFinishOrderRequest();
    }

    @Override
    public int getStatus() {
        return STATUS;
    }
}
