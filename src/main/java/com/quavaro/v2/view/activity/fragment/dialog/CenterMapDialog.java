package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.quavaro.R;

/**
 * Shown when the passenger's position could not be found: the pick-up address can be typed
 * instead. The screen (a {@link CenterMapListener}) is told when the dialog goes away.
 */
public class CenterMapDialog extends DialogFragment {
    public static final String TAG = "CenterMapDialog";

    public interface CenterMapListener {
        void clearCenterMapDialog();

        void onPickUpAddressRequested();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.center_map_message)
                .setPositiveButton(R.string.center_map_type_address, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof CenterMapListener) {
                            ((CenterMapListener) getActivity()).onPickUpAddressRequested();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Closes the dialog, also after the screen saved its state. */
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof CenterMapListener) {
            ((CenterMapListener) getActivity()).clearCenterMapDialog();
        }
    }
}
