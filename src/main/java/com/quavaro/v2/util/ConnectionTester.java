/*
 * Reports whether the device has a network by asking the system connectivity service, through the
 * app-wide context, about the active network.
 */
package com.quavaro.v2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavaro.v2.UserApp;

public class ConnectionTester {
	public static boolean isConnected(){
		boolean result = false;
		ConnectivityManager conMgr =  (ConnectivityManager) UserApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// A null active network counts as offline, while a network that is still connecting
		// already counts as connected.
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			result = true;
		}
		return result;
	}
}
