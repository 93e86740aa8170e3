package com.didi.sdk.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.DIDIBaseApplication;

import java.util.UUID;

/**
 * The app's device id: a random id made at first use and kept in the app's preferences (the
 * hardware ids are not read).
 */
public class SecurityUtil {

    private static final String SP_NAME = "security_device";

    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            Context context = DIDIBaseApplication.getAppContext();
            if (context == null) {
                return "";
            }
            SharedPreferences prefs = SystemUtils.getSharedPreferences(context, SP_NAME, Context.MODE_PRIVATE);
            deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }
}
