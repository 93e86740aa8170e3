/*
 * Registration step in which action 101 fetches the user and 109 takes the entered SMS code as a
 * String. A new thread sets the code on the model's user and passes that user to CodeVerifier.
 * CodeVerifier checks the code on its own thread and saves the result, with no outbox notification
 * from this state.
 */
package com.quavaro.v2.controller.register;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerGetUser;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;

public class Register4ReadyState extends AbstractControllerState {

	public Register4ReadyState(Controller controller) {
		super(controller);
	}

	@Override
	public boolean execute(int action, Object data) {
		boolean processed = true;
		switch (action) {
		// get user
		case 101:
			new ControllerGetUser(controller).getUser();
			break;

		// submit sms code
		case 109:
			String code = (String) data;
			verifyCode(code);
			break;

		default:
			processed = false;
			break;
		}
		return processed;
	}

	private void verifyCode(final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				User user = Model.getInstance().getUser();
				user.setSmsCode(code);
				CodeVerifier.verify(user);
			}
		}).start();
	}

	@Override
	public void dispose() {
		// do nothing
	}

}
