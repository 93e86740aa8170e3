package com.didi.sdk.view.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's own dialogs shown as fragments: a DialogFragment that is not cancelled by a
 * tap outside, so its buttons decide how it closes.
 */
public class AlertDialogBase extends DialogFragment {

    public AlertDialogBase() {
        setCancelable(false);
    }
}
