/*
 * Controller subclass that only supplies SplashState as the initial state of its state machine.
 */
package com.quavaro.v2.controller.splash;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class SplashController extends Controller {

	@Override
	protected ControllerState getInitialState() {
		return new SplashState(this);
	}
}
