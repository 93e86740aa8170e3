/*
 * Controller subclass whose only shown behavior is starting its state machine in
 * RideInfoReadyState.
 */
package com.quavaro.v2.controller.rideinfo;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class RideInfoController extends Controller {

    @Override
    protected ControllerState getInitialState() {
        return new RideInfoReadyState(this);
    }

}
