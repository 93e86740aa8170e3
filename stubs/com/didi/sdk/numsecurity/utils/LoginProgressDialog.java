// Stand-in for the sign-in SDK's progress dialog as the number-privacy SDK uses it: one dialog
// with a message, shown while a request runs.
package com.didi.sdk.numsecurity.utils;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

public final class LoginProgressDialog {
    private static ProgressDialog sDialog;

    private LoginProgressDialog() {
    }

    public static void showDialog(FragmentActivity activity, String message, boolean cancelable) {
        dismissProgressDialogFragmentSafely();
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(message);
        sDialog.setCancelable(cancelable);
        sDialog.show();
    }

    public static void dismissProgressDialogFragmentSafely() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the activity is gone
            }
            sDialog = null;
        }
    }
}
