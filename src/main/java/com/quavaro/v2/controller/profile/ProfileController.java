/*
 * Profile viewing controller that only supplies ViewingProfileState, built with this controller,
 * as its initial state.
 */
package com.quavaro.v2.controller.profile;

import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

public class ProfileController extends Controller {

	@Override
	protected ControllerState getInitialState() {
		return new ViewingProfileState(this);
	}

}
