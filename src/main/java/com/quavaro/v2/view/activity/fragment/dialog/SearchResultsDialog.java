/*
 * Lists the text of each address from the "addresses" argument and, on a tap, makes that address
 * the model's pick-up address. The texts and the addresses share one order, so the tapped index
 * picks the matching address.
 */
package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.quavaro.R;
import com.quavaro.data.model.RideAddress;
import com.quavaro.v2.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a search found ("addresses" argument); the one picked becomes the pick-up address.
 */
public class SearchResultsDialog extends DialogFragment {

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object value = getArguments() != null ? getArguments().getSerializable("addresses") : null;
        // A missing argument, or one that is not a List, gives an empty list, so the dialog opens
        // with its title and no rows.
        final List<RideAddress> addresses = value instanceof List ? (List<RideAddress>) value : new ArrayList<RideAddress>();
        String[] texts = new String[addresses.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = addresses.get(i).addressText();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.search_results_title)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tap changes nothing when the model singleton is not initialized, but
                        // the dialog still closes.
                        if (Model.isInitialized()) {
                            Model.getInstance().setPickUpAddress(addresses.get(which), true, false);
                        }
                    }
                })
                .create();
    }
}
