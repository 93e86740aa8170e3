/*
 * Controller subclass that only sets UserMainReadyState as the initial state of its state machine.
 */
package com.quavaro.v2.controller.usermain;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class UserMainController extends Controller {

	@Override
	protected ControllerState getInitialState() {
		return new UserMainReadyState(this);
	}
}
