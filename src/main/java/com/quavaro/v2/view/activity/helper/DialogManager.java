/*
 * Holds at most one progress dialog for an activity. showProgress closes the previous dialog
 * first, and dismiss clears the field so repeated calls do nothing. Sign-up results are shown as a
 * long toast.
 */
package com.quavaro.v2.view.activity.helper;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.quavaro.R;

/** The main screen's progress dialog and its sign-up result message; one dialog at a time. */
public class DialogManager {
    private final FragmentActivity activity;
    private ProgressDialog progress;

    public DialogManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showProgress(int title, int message) {
        dismiss();
        // The dialog is indeterminate and not cancelable, so it stays open until dismiss is
        // called.
        progress = ProgressDialog.show(activity, activity.getString(title), activity.getString(message), true, false);
    }

    public void dismiss() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    public void showRegisterResult(boolean registered) {
        int message = registered ? R.string.register_success : R.string.register_failed;
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
