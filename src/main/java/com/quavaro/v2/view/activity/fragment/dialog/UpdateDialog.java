/*
 * Builds a two-button alert whose title, message and button labels are string resource ids taken
 * from the arguments, with OK and Cancel as the default labels. Each button calls the
 * ActionListener set for it on this instance, and either button closes the dialog.
 */
package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Offers a new version of the app: the arguments name title, message and the two button texts
 * ("title", "message", "positive", "negative"); each button runs its listener.
 */
public class UpdateDialog extends DialogFragment {

    public interface ActionListener {
        void onAction();
    }

    /**
     * The listeners are held in fields and not in the arguments, so they must be set on the
     * instance that is shown. A null listener means its button only closes the dialog.
     */
    private ActionListener positiveListener;
    private ActionListener negativeListener;

    public void setPositiveListener(ActionListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(ActionListener listener) {
        negativeListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments read as an empty Bundle, so the title and message ids come back as 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title"))
                .setMessage(args.getInt("message"))
                .setPositiveButton(args.getInt("positive", android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onAction();
                        }
                    }
                })
                .setNegativeButton(args.getInt("negative", android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onAction();
                        }
                    }
                })
                .create();
    }
}
