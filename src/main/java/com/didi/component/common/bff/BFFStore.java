package com.didi.component.common.bff;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the BFF answers hand to later ride requests, kept on the device.
 */
public final class BFFStore {

    private static final String PREFS = "global_bff_store";
    private static final String KEY_CAR_WANLIU_USER_TYPE = "car_wanliu_user_type";

    private BFFStore() {
    }

    /** The passenger's user type for car requests (sent as user_type); 0 when none was given. */
    public static int getCarWanliuUserType(Context context) {
        return prefs(context).getInt(KEY_CAR_WANLIU_USER_TYPE, 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
