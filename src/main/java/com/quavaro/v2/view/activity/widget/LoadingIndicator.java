package com.quavaro.v2.view.activity.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/** A blocking progress dialog with a message, shown while a screen waits for an answer. */
public class LoadingIndicator {
    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingIndicator(Activity activity) {
        this.activity = activity;
    }

    public void show(int messageResId) {
        hide();
        dialog = ProgressDialog.show(activity, null, activity.getString(messageResId), true, false);
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes the spinner and tells the passenger whether the sign-up went through. */
    public void showRegisterResult(boolean registered) {
        hide();
        android.widget.Toast.makeText(activity, registered ? com.quavaro.R.string.register_success
                : com.quavaro.R.string.register_failed, android.widget.Toast.LENGTH_LONG).show();
    }
}
