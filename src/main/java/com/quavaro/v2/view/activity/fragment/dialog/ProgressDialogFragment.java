/*
 * Shows and removes a non-cancelable, indeterminate progress dialog through a FragmentManager,
 * keyed by a tag. show first dismisses whatever dialog fragment holds that tag, then adds the new
 * one, so at most one is left per tag. The message resource id travels in the arguments, and
 * onCreateDialog reads it back.
 */
package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A spinner with a message (a string resource) that the user cannot close; the screen dismisses
 * it when the work is done. One at a time, under its tag.
 */
public class ProgressDialogFragment extends DialogFragment {
    public static final String TAG = "ProgressDialogFragment";
    private static final String ARG_MESSAGE = "message";

    public static ProgressDialogFragment show(FragmentManager fragmentManager, int message) {
        return show(fragmentManager, message, TAG, new ProgressDialogFragment());
    }

    /**
     * Subclasses pass their own tag and instance here. The dismiss and the add both commit while
     * allowing state loss, so calling this after the activity has saved its state does not throw.
     */
    protected static <T extends DialogFragment> T show(FragmentManager fragmentManager, int message, String tag, T fragment) {
        dismiss(fragmentManager, tag);
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, message);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        return fragment;
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismiss(fragmentManager, TAG);
    }

    /**
     * A tag with no fragment, or with a fragment that is not a DialogFragment, leaves nothing to
     * do.
     */
    protected static void dismiss(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // Missing arguments or an unset key give 0, and 0 means the spinner shows no message.
        int message = getArguments() != null ? getArguments().getInt(ARG_MESSAGE) : 0;
        if (message != 0) {
            dialog.setMessage(getString(message));
        }
        return dialog;
    }
}
