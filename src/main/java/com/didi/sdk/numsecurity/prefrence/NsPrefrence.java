/*
 * Stores one boolean first-use flag for the driver in the private SharedPreferences file ns_store,
 * which is opened through SystemUtils. The public setter and getter return early on a null Context
 * and go through private helpers that write with commit and read with a default. Before anything
 * is written, isDriverFirstUse reports true; with a null Context it reports false.
 */
package com.didi.sdk.numsecurity.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;

public class NsPrefrence {

    private static final String NS_STORE_NAME = "ns_store";
    @Deprecated
    private static final String NS_DIRVER_FIRST_USE_FLAG = "ns_driver_first_use_flag";
    private static final String IS_TRANSFERPHONE_NUMBER = "isTransferPhoneNumber";

    private static SharedPreferences getSharedPreferences(@NonNull Context context) {
        return SystemUtils.getSharedPreferences(context, NS_STORE_NAME, Context.MODE_PRIVATE);
    }

    private static void commitBoolean(@NonNull Context context, @NonNull String key, @NonNull boolean value) {
        // Reads and writes both use the ns_driver_first_use_flag entry, and commit writes
        // synchronously, so a read made afterwards sees the new value.
        getSharedPreferences(context).edit().putBoolean(NS_DIRVER_FIRST_USE_FLAG, value).commit();
    }

    private static boolean getBoolean(@NonNull Context context, @NonNull String key, @NonNull boolean defValue) {
        return getSharedPreferences(context).getBoolean(NS_DIRVER_FIRST_USE_FLAG, defValue);
    }

    public static void setDriverFirstUseFlag(@NonNull Context context, @NonNull boolean flag) {
        if (context == null) {
            return;
        }
        commitBoolean(context, IS_TRANSFERPHONE_NUMBER, flag);
    }

    public static boolean isDriverFirstUse(Context context) {
        if (context == null) {
            return false;
        }
        return getBoolean(context, IS_TRANSFERPHONE_NUMBER, true);
    }

}
