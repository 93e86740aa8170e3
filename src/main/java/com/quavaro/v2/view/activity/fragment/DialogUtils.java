package com.quavaro.v2.view.activity.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Shows dialog fragments without crashing when the screen is going away or its state was saved.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** False when the dialog could not be shown (the screen is finishing or its state is saved). */
    public static boolean show(DialogFragment dialog, FragmentActivity activity, String tag) {
        if (dialog == null || activity == null || activity.isFinishing()
                || activity.getSupportFragmentManager().isStateSaved()) {
            return false;
        }
        dialog.show(activity.getSupportFragmentManager(), tag);
        return true;
    }

    public static boolean showDialog(DialogFragment dialog, FragmentActivity activity, String tag) {
        return show(dialog, activity, tag);
    }
}
