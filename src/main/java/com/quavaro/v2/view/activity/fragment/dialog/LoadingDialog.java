package com.quavaro.v2.view.activity.fragment.dialog;

import android.support.v4.app.FragmentManager;

/** The legacy screens' "loading" spinner: the {@link LoadingDialogFragment} under its older names. */
public class LoadingDialog extends LoadingDialogFragment {

    public static void showLoading(FragmentManager fragmentManager, int message) {
        show(fragmentManager, message);
    }

    public static void dismissLoading(FragmentManager fragmentManager) {
        dismiss(fragmentManager);
    }
}
