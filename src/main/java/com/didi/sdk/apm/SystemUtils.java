package com.didi.sdk.apm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Field;

/**
 * Platform calls made through one place: shared preferences, threads and their priority, and
 * a guard for the Android 8.0 orientation crash.
 */
public class SystemUtils {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static void setProcessThreadPriority(int priority) {
        try {
            Process.setThreadPriority(priority);
        } catch (RuntimeException ignored) {
            // the priority stays as it was
        }
    }

    public static void startThread(Thread thread) {
        thread.start();
    }

    /**
     * Android 8.0 throws when a translucent activity asks for a fixed orientation; such an
     * activity is set to an unspecified orientation before it is created.
     */
    public static void hookOnlyFullscreenOpaque(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return;
        }
        TypedArray a = activity.obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        if (!translucent) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // the platform keeps the requested orientation
        }
    }
}
