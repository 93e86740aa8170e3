/*
 * Checks a user's SMS code with the server on a new thread and records the result on that same
 * User object. A null id from the server or a ServerException sets authentication status 1; a
 * returned id is stored on the user together with status 2.
 */
package com.quavaro.v2.controller.register;

import android.util.Log;

import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;

public class CodeVerifier {

	private static final String TAG = CodeVerifier.class.getSimpleName();
	
	public static void verify(final User user) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "Verifying user code...");
				User localUser = user;
				try {
					Long userId = Server.validateCode(localUser.getCountry(), localUser.getPhoneNumber(), localUser.getSmsCode());
					if (userId == null) {
						localUser.setAuthenticationStatus(1);
					} else {
						localUser.setUserId(userId);
						localUser.setAuthenticationStatus(2);
					}
				} catch (Server.ServerException e) {
					Log.e(TAG, "Could not validate SMS code", e);
					localUser.setAuthenticationStatus(1);
				}
				// The user is saved in every outcome, including failure, and no outbox
				// notification follows.
				Model.saveUser(localUser);
				Log.d(TAG, "Verification done. Current auth status: " + localUser.getAuthenticationStatus());
			}
		}).start();
	}
}
