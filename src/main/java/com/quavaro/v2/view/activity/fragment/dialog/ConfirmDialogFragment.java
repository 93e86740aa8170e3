package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.quavaro.R;

/**
 * A question with a confirming and a refusing button. Its arguments name the title, message and
 * button texts (string resources: "title", "message", "positive", "negative"); without them it
 * asks the passenger to confirm being picked up.
 */
public class ConfirmDialogFragment extends DialogFragment {
    public static final String TAG = "ConfirmDialogFragment";

    /** A button of the dialog was pressed. */
    public interface OnButtonClickListener {
        void onButtonClick();
    }

    /** The question was confirmed. */
    public interface Listener {
        void onConfirm();
    }

    public OnButtonClickListener positiveListener;
    public OnButtonClickListener negativeListener;
    private Listener listener;

    /** Shows the pick-up confirmation on [activity]. */
    public static ConfirmDialogFragment create(FragmentActivity activity) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public ConfirmDialogFragment setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title", R.string.confirm_pick_up_title))
                .setMessage(args.getInt("message", R.string.confirm_pick_up_message))
                .setPositiveButton(args.getInt("positive", android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onButtonClick();
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(args.getInt("negative", android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onButtonClick();
                        }
                    }
                })
                .create();
    }
}
