/*
 * Shows a warning that names the given address, with OK and Cancel buttons. OK hands that same
 * address to the hosting activity's Listener, and Cancel just closes the dialog.
 */
package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quavaro.R;
import com.quavaro.data.model.RideAddress;

/**
 * Warns that the found address is far from the pick-up point; confirming hands it to the
 * activity's Listener anyway.
 */
public class TooFarAddressFragment extends DialogFragment {

    public interface Listener {
        void onAddressChosen(RideAddress chosenAddress);
    }

    /**
     * The address is stored in the arguments as a Parcelable, so it is still there when the
     * fragment is recreated.
     */
    public static TooFarAddressFragment newInstance(RideAddress address) {
        TooFarAddressFragment fragment = new TooFarAddressFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("address", address);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The argument is read with no null check, so the fragment must be created through
        // newInstance.
        final RideAddress address = getArguments().getParcelable("address");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.attention)
                .setMessage(getString(R.string.addressTooFar, address.addressText()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // The activity is looked up when the button is clicked and cast without a
                    // check, so the host must implement Listener.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Listener) getActivity()).onAddressChosen(address);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
