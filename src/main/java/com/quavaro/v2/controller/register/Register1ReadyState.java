/*
 * Registration step state that handles no actions: execute returns false for every action, and
 * dispose releases nothing.
 */
package com.quavaro.v2.controller.register;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;

public class Register1ReadyState extends AbstractControllerState {

	public Register1ReadyState(Controller controller) {
		super(controller);
	}

	@Override
	public boolean execute(int action, Object data) {
		// do nothing
		return false;
	}

	@Override
	public void dispose() {
		// do nothing
	}
	
}
