package com.quavaro.v2.view.activity.fragment.dialog;

import android.support.v4.app.FragmentManager;

/**
 * The "loading" spinner of the pick-up and code screens: a {@link ProgressDialogFragment} under
 * its own tag, so that it and a progress dialog do not close each other.
 */
public class LoadingDialogFragment extends ProgressDialogFragment {
    public static final String TAG = "LoadingDialogFragment";

    public static LoadingDialogFragment show(FragmentManager fragmentManager, int message) {
        return show(fragmentManager, message, TAG, new LoadingDialogFragment());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismiss(fragmentManager, TAG);
    }
}
