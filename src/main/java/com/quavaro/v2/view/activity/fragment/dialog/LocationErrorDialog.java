package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.quavaro.R;

/**
 * Shown when no position could be found for the passenger: OK hands action 1 (choose the place by
 * hand) to the screen, which is told when the dialog goes away.
 */
public class LocationErrorDialog extends DialogFragment {

    public interface Listener {
        void clearCouldntGetLocationDialog();

        void onDialogAction(int action);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.center_map_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof Listener) {
                            ((Listener) getActivity()).onDialogAction(1);
                        }
                    }
                })
                .create();
    }

    /** Closes the dialog, also after the screen saved its state. */
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).clearCouldntGetLocationDialog();
        }
    }
}
