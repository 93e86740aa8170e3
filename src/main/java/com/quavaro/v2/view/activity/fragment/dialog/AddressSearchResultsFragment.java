/*
 * Takes a Serializable list of android.location.Address from the "addresses" argument and turns
 * each entry into one line. It shows those lines as a list, and a tap hands the matching Address
 * to the host activity, which must implement Listener.
 */
package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quavaro.R;

import java.util.List;

/**
 * Lists the geocoder's matches for a typed address (argument "addresses"); the chosen one goes to
 * the activity's Listener.
 */
public class AddressSearchResultsFragment extends DialogFragment {

    public interface Listener {
        void onAddressFound(Address foundAddress);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        final List<Address> addresses = (List<Address>) getArguments().getSerializable("addresses");
        final String[] lines = new String[addresses.size()];
        for (int i = 0; i < lines.length; i++) {
            Address address = addresses.get(i);
            // getMaxAddressLineIndex is -1 for an address with no lines, and then the feature name
            // is shown instead of the first line.
            lines[i] = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(addresses.isEmpty() ? R.string.addressNoFound : R.string.chooseAddress)
                .setItems(lines, new DialogInterface.OnClickListener() {
                    // which is the tapped row index and matches addresses, because lines was
                    // filled in the same order.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Listener) getActivity()).onAddressFound(addresses.get(which));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
