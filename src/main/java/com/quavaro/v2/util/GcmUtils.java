/*
 * Obtains a Google Cloud Messaging registration id and reports it to the app's server. register()
 * gets an id from GCM and stores it in GcmSharedPreferences. sync() reads that stored id and sends
 * it, either tied to the signed-in user's id or, with no valid user, tied to the device locale's
 * country. Only a successful send for a user marks the id as sent. After that, both methods do
 * nothing.
 */
package com.quavaro.v2.util;

import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.sharedpreferences.GcmSharedPreferences;

import java.io.IOException;
import java.util.Locale;

public class GcmUtils {
    // Your app's package name and Google project number (sender ID)
    // are needed to request a registration ID.

    private static final String TAG = GcmUtils.class.getSimpleName();

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static void register() {
        int attempts = 0;
        boolean registered = GcmSharedPreferences.isSentToApi();
        // attempts++ < 3 passes for 0, 1 and 2, so at most three tries. Starting from
        // isSentToApi() skips registration entirely once the id has reached the server. A null or
        // empty id with no exception retries at once, without sleeping.
        while (attempts++ < 3 && !registered && !Thread.currentThread().isInterrupted()) {
            try {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(UserApp.getContext());
                String registrationId = gcm.register(SENDER_ID);
                if (registrationId != null && registrationId.length() > 0) {
                    GcmSharedPreferences.storeRegistrationId(registrationId);
                    registered = true;
                }
            } catch (IOException e) {
                Log.e(TAG, "Unable to register app ID in GoogleCloudMessaging", e);
                try {
                    // 2^3 * 1000 gives a fixed 8000 ms pause after every failed attempt.
                    Thread.sleep((int) Math.pow(2, 3) * 1000);
                } catch (InterruptedException e1) {
                    Log.i(TAG, "Interrupted");
                    // Restoring the interrupt flag makes the loop condition stop further attempts.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void sync() {
        String registrationId = GcmSharedPreferences.getRegistrationId();
        Log.d(TAG, "Registration id: " + registrationId);

        // Nothing is sent while no id is stored or once the server has confirmed one.
        if (registrationId.length() > 0 && !GcmSharedPreferences.isSentToApi()) {
            try {
                User user = Model.getInstance().getUser();
                Long userId = null;
                if (user != null) {
                    userId = user.getUserId();
                }
                // Send to API
                if (userId != null && userId > 0) {
                    Log.i(TAG, "Synchronizing passenger " + userId);
                    boolean sent = Server.sendCloudMessagingRegistrationId(registrationId, userId);
                    if (sent) {
                        Log.i(TAG, "Passenger " + userId + " sent to API");
                        // Recorded only on a confirmed send, so a failed send is tried again on a
                        // later sync().
                        GcmSharedPreferences.setSentToApi();
                    } else {
                        Log.w(TAG, "Server didn't receive registration Id, retrying next time app starts");
                    }
                } else {
                    // Unregistered passenger
                    Locale userLocale = UserApp.getContext().getResources().getConfiguration().locale;
                    // This branch never marks the id as sent, so each later sync() sends it again
                    // until a user with a positive id exists.
                    if (userLocale != null) {
                        Log.i(TAG, "Passenger didn't validate his phone, synchronizing with unregistered passengers");
                        // The result is ignored here
                        Server.sendCloudMessagingRegistrationId(registrationId, userLocale.getISO3Country());
                    }
                }
            } catch (Server.ServerException e) {
                Log.e(TAG, "Unable to send GCM registration id to API", e);
            }
        }
    }

}
