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

    /** The dialog's content; none (null) when the dialog builds its own window content. */
    protected android.view.View getRootView(android.view.LayoutInflater inflater, android.view.ViewGroup container) {
        return null;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {
        return getRootView(inflater, container);
    }
}
