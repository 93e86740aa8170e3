/*
 * Shows toasts from any thread: each public method resolves the text and an application context on
 * the calling thread, then posts the toast to the main thread through UiThreadHandler and shows it
 * via SystemUtils; the named variants only fix the length.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.didi.sdk.apm.SystemUtils;

/**
 * Short and long toasts on the main thread; info, completed and error toasts differ only in
 * their wording at the call site. Empty texts show nothing.
 */
public class ToastHelper {

    public static void showShortInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortInfo(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /** A short toast; the icon drawable is left out, the text says it all. */
    public static void showShortInfo(Context context, String text, int iconResId) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongInfo(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showShortCompleted(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortCompleted(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLongCompleted(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongCompleted(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showShortError(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            // The resource is resolved on the caller's thread, and the string form then applies
            // its empty-text check.
            show(context, context.getString(resId), duration);
        }
    }

    /** The toast at the bottom, raised by yOffset pixels. */
    public static void show(Context context, int resId, int duration, int yOffset) {
        if (context == null) {
            return;
        }
        // The runnable holds the application context rather than the caller, so a toast posted
        // while an activity is finishing does not keep that activity.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String text = context.getString(resId);
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, text, duration);
                // Bottom gravity with x 0 centers the toast horizontally, and yOffset lifts it
                // from the bottom edge, e.g. 200 puts it 200 px up.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
                SystemUtils.showToast(toast);
            }
        });
    }

    public static void show(Context context, final String text, final int duration) {
        // TextUtils.isEmpty treats null and "" as empty, but a string of blanks still shows a
        // toast.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Posting even from the main thread defers the toast to a later turn of the loop, after
        // the current work returns.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // makeText runs inside the runnable because a toast must be built on a looper
                // thread; the main looper is that thread here.
                SystemUtils.showToast(Toast.makeText(app, text, duration));
            }
        });
    }
}
