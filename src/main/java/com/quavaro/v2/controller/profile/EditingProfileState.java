/*
 * Handles profile editing actions: 127 fetches the user through ControllerGetUser, 128 saves a new
 * name and email, and 129 passes its data unchanged to outbox handlers as 201. A save runs on a
 * new thread that updates the server first and the local model second. It then reports 212 for
 * success or 213 for failure through a runnable passed to controller.execute.
 */
package com.quavaro.v2.controller.profile;

import android.util.Log;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerGetUser;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.Model;

public class EditingProfileState extends AbstractControllerState {

	private static final String TAG = EditingProfileState.class.getSimpleName();
	
	public EditingProfileState(Controller controller) {
		super(controller);
	}

	@Override
	public void dispose() {
		// do nothing
	}

	@Override
	public boolean execute(int action, Object data) {
		// Stays true only for actions 127, 128 and 129; any other action returns false.
		boolean processed = true;
		switch (action) {
		// get user
		case 127:
			new ControllerGetUser(controller).getUser();
			break;

		// edit user name, email
		case 128: {
			// data must be a String array with the full name at index 0 and the email at index 1;
			// a shorter array throws here, on the calling thread.
			String[] arg = (String[]) data;
			String full_name = arg[0];
			String email = arg[1];
			// Profile edits from this state always send a null facebook id to the server.
			String facebook_id = null;
			submitNameEmail(full_name, email, facebook_id);
			break;
		}

		// forward data to the outbox handlers
		case 129:
			controller.notifyOutboxHandlers(201, data);
			break;

		default:
			processed = false;
			break;
		}
		return processed;
	}

	private void submitNameEmail(final String fullName, final String email, final String facebookId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Long userId = Model.getInstance().getUserId();
					// The server call comes before the local save, so a server failure leaves the
					// model untouched and ends in 213.
					Server.updateUserNameEmail(userId, fullName, email, facebookId);
					Model.saveUserNameEmail(fullName, email);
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

}
