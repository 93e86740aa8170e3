package com.quavaro.v2.view.activity;

/**
 * Both values are passed in a single call so they are submitted together.
 */
interface UserSubmitter {

	/**
	 * Submits the user's changes.
	 */
	void submitUserChanges(String username, String password);

}
