/*
 * Registration step controller that only supplies Register2ReadyState, built with this controller,
 * as its initial state.
 */
package com.quavaro.v2.controller.register;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class Register2Controller extends Controller {

	@Override
	protected ControllerState getInitialState() {
		return new Register2ReadyState(this);
	}

}
