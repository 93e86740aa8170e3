// Stand-in for the maker's night-mode SDK: day from 06:00 to 18:59 local time, night otherwise; an order stage may ask for the night look.
package com.didichuxing.nightmode.sdk;

import android.content.Context;

import java.util.Calendar;

public final class NightModeManager {
    private static NightModeManager sInstance;

    private boolean nightCar;

    private NightModeManager() {
    }

    public static synchronized NightModeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NightModeManager();
        }
        return sInstance;
    }

    public NightModeState getNightModeState() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 19 ? NightModeState.DAY : NightModeState.NIGHT;
    }

    /** Whether the current order stage shows the night look. */
    public void onOrderStageChanged(boolean isNight) {
        nightCar = isNight;
    }

    public boolean isNightCar() {
        return nightCar;
    }
}
