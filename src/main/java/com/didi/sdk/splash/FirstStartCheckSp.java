/*
 * Stores whether the app is starting for the first time as a boolean in a private
 * SharedPreferences file named "first_start_check_sp".
 */
package com.didi.sdk.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

class FirstStartCheckSp {

    private final SharedPreferences mSP;
    private final SharedPreferences.Editor editor;
    private static final String SPNAME = "first_start_check_sp";
    private static final String IS_FIRST_START = "is_first_start";

    FirstStartCheckSp(Context context) {
        mSP = SystemUtils.getSharedPreferences(context, SPNAME, Context.MODE_PRIVATE);
        editor = mSP.edit();
    }

    void setFirstStart(boolean isFirstStart) {
        editor.putBoolean(IS_FIRST_START, isFirstStart).apply();
    }

    /**
     * Returns true until setFirstStart(false) has been stored, so a fresh install reads as a first
     * start.
     */
    boolean isFirstStart() {
        return mSP.getBoolean(IS_FIRST_START, true);
    }
}
