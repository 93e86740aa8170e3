/*
 * Sets up a controller that starts in HistoryReadyState, so that state handles its history
 * requests.
 */
package com.quavaro.v2.controller.history;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class HistoryController extends Controller {

    @Override
    protected ControllerState getInitialState() {
        return new HistoryReadyState(this);
    }

}
