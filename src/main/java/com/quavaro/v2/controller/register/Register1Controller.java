/*
 * Registration step controller that only supplies Register1ReadyState, built with this controller,
 * as its initial state.
 */
package com.quavaro.v2.controller.register;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class Register1Controller extends Controller {

	@Override
	protected ControllerState getInitialState() {
		return new Register1ReadyState(this);
	}

}
