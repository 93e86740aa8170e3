/*
 * Idle state of the profile screen: action 127 fetches the user, and 130 switches to
 * GettingProfilePaymentsState, which returns here after publishing payments.
 */
package com.quavaro.v2.controller.profile;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerGetUser;
import com.quavaro.v2.model.User;

public class ViewingProfileState extends AbstractControllerState {

	public ViewingProfileState(Controller controller) {
		super(controller);
	}

	@Override
	public boolean execute(int action, Object data) {
		boolean processed = true;
		switch (action) {
		// get user
		case 127:
			new ControllerGetUser(controller).getUser();
			break;
			
		// get user profile payments
		case 130:
			// data must be the User whose payments are wanted; passing this as nextState brings
			// the controller back to this same instance afterwards.
			controller.changeState(new GettingProfilePaymentsState(controller, this, (User) data));
			break;
		
		default:
			processed = false;
			break;
		}
		return processed;
	}

	@Override
	public void dispose() {
		// do nothing
	}

}
