package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A question of the legacy pick-up screen (a new version to install): title, message and the
 * two button texts are string resources in its arguments ("title", "message", "positive",
 * "negative"); each button runs its listener.
 */
public class ConfirmDialog extends DialogFragment {

    public interface OnButtonClickListener {
        void onClick();
    }

    public OnButtonClickListener positiveListener;
    public OnButtonClickListener negativeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title"))
                .setMessage(args.getInt("message"))
                .setPositiveButton(args.getInt("positive", android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onClick();
                        }
                    }
                })
                .setNegativeButton(args.getInt("negative", android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick();
                        }
                    }
                })
                .create();
    }
}
