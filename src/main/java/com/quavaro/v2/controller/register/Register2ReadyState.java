/*
 * Registration step state in which action 101 fetches the user and 107 saves a User with its name
 * and email to the local model. The save runs on a new thread. Its result reaches outbox handlers
 * as 212 on success or 213 on failure, through runnables passed to controller.execute.
 */
package com.quavaro.v2.controller.register;

import android.util.Log;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerGetUser;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;

public class Register2ReadyState extends AbstractControllerState {

	private static final String TAG = Register2ReadyState.class.getSimpleName();
	
	public Register2ReadyState(Controller controller) {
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

		// user name and email
		case 107: {
			// data must be a User; it is saved locally as given, and no server call is made in
			// this step.
			User user = (User) data;
			submitNameEmail(user);
			break;
		}

		default:
			processed = false;
			break;
		}
		return processed;
	}

	private void submitNameEmail(final User user) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Model.saveUser(user);
					onUserSaved();
				} catch (Exception ex) {
					Log.e(TAG, "Error saving user", ex);
					onUserSaveError();
				}
			}
		}).start();
	}

	private void onUserSaved() {
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(212);
			}
		});
	}
	
	private void onUserSaveError() {
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(213);
			}
		});
	}
	
	@Override
	public void dispose() {
		// do nothing
	}
	
}
