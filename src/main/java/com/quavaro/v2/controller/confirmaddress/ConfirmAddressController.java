package com.quavaro.v2.controller.confirmaddress;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class ConfirmAddressController extends Controller {

    @Override
    protected ControllerState getInitialState() {
        return new ConfirmAddressReadyState(this);
    }

}
