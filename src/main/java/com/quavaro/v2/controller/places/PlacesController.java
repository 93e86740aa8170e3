/*
 * Sets up a controller that starts in PlacesReadyState, so that state handles its places requests.
 */
package com.quavaro.v2.controller.places;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class PlacesController extends Controller {

    @Override
    protected ControllerState getInitialState() {
        return new PlacesReadyState(this);
    }

}
