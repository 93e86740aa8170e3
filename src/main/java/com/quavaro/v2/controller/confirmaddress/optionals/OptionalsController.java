package com.quavaro.v2.controller.confirmaddress.optionals;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class OptionalsController extends Controller {

    @Override
    protected ControllerState getInitialState() {
        // Starts in the ready state, which only reacts to message 136.
        return new OptionalsReadyState(this);
    }

}
