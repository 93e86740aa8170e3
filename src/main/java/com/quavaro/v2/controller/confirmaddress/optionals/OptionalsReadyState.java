package com.quavaro.v2.controller.confirmaddress.optionals;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.model.CallOptionals;

import java.util.List;

public class OptionalsReadyState extends AbstractControllerState {
    private static final String TAG = OptionalsReadyState.class.getSimpleName();

    public OptionalsReadyState(Controller controller) {
        super(controller);
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean execute(int what, Object message) {
        boolean wasHandled = true;

        switch (what) {
        // 136 must carry a List of the selected optionals. A payload that is not a List throws
        // ClassCastException.
        case 136:
            validateOptionals((List<CallOptionals>) message);
            break;

        default:
            wasHandled = false;
        }

        return wasHandled;
    }

    public void validateOptionals(List<CallOptionals> selectedOptionals) {
        // After validation, the controller returns to a fresh ready state.
        controller.changeState(new ValidatingOptionalsState(controller, selectedOptionals, new OptionalsReadyState(controller)));
    }

}
