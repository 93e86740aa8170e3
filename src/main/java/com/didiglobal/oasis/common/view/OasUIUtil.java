/*
 * Static helpers that convert between dp and pixels using the resource display density, and that
 * read the status-bar height, the window size and the full screen height.
 */
package com.didiglobal.oasis.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes of the screen and dp conversion for the oasis views.
 */
public class OasUIUtil {

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels to dp, unrounded. */
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, int px) {
        return px2dip(context, (float) px);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and then the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** The full screen height including system bars. */
    public static int getScreenRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            // getRealMetrics counts the system bars. The fallback below is used only when no
            // window manager is returned, and it reads the resource metrics instead.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
