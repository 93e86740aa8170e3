package com.didi.oasis.statemachine.business.state;

import com.didi.oasis.statemachine.base.BaseServingController;
import com.didi.oasis.statemachine.base.IStateObserver;
import com.didi.oasis.statemachine.business.request.IStateTransitionRequest;
import com.didi.oasis.statemachine.business.request.impl.DriverPickUpRequest;

/**
 * Trip status 1: the trip is accepted and the driver has not set off; stepping forward sends "pick up" (oasis/dPickUp).
 */
public class WaitStartState extends AbsDriverServingState {

    public static final int STATUS = 1;

    public WaitStartState(BaseServingController controller) {
        super(controller);
    }

    @Override
    protected void onEnter(IStateObserver observer) {
        observer.onStateStrived();
    }

    @Override
    protected IStateTransitionRequest createRequest() {
        return new DriverPickUpRequest();
    }

    @Override
    public int getStatus() {
        return STATUS;
    }
}
