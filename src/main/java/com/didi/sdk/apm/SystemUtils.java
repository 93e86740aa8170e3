package com.didi.sdk.apm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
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

    /**
     * Writes one log line at the platform priority (Log.DEBUG, Log.INFO…); the class name and
     * line are those of the caller.
     */
    public static void log(int priority, String tag, String msg, Throwable tr, String className, int line) {
        String text = msg + " (" + className + ":" + line + ")";
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? "SystemUtils" : tag, text);
    }

    /** Shows the dialog unless its activity is finishing (which would crash the window). */
    public static void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            Log.w("SystemUtils", "dialog not shown", e);
        }
    }

    public static void showToast(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }

    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager manager) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The package's info, as PackageManager gives it (throws when it is not installed). */
    public static PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, flags);
    }

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
