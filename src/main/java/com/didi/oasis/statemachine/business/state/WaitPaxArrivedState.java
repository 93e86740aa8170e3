package com.didi.oasis.statemachine.business.state;

import com.didi.oasis.statemachine.base.BaseServingController;
import com.didi.oasis.statemachine.base.IStateObserver;
import com.didi.oasis.statemachine.business.request.IStateTransitionRequest;
import com.didi.oasis.statemachine.business.request.impl.DriverBeginChargeRequest;

/**
 * Trip status 2: the driver waits at the pick-up point; stepping forward starts the ride and its charge (oasis/dBeginCharge).
 */
public class WaitPaxArrivedState extends AbsDriverServingState {

    public static final int STATUS = 2;

    public WaitPaxArrivedState(BaseServingController controller) {
        super(controller);
    }

    @Override
    protected void onEnter(IStateObserver observer) {
        observer.onStateArrived();
    }

    @Override
    protected IStateTransitionRequest createRequest() {
        return new DriverBeginChargeRequest();
    }

    @Override
    public int getStatus() {
        return STATUS;
    }
}
