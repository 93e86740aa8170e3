/*
 * Each action runs on the presenter's worker thread and creates a new Geocoder or RideAddressDao
 * for that call. search turns every geocoder hit into a prediction. resolve keeps only the first
 * hit and, for a stored address, writes its coordinates back to the database. remember either
 * inserts the chosen address or updates the stored one.
 */
package com.quavaro.v2.presenter.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.quavaro.data.model.RideAddress;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.PredictionAddress;
import com.quavaro.v2.model.dao.RideAddressDao;
import com.quavaro.v2.presenter.ActivityPresenter;
import com.quavaro.v2.util.AddressConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.logging.ErrorLogger;

/**
 * Destination search: typed text is looked up with the platform geocoder (125 while typing, 126 on
 * the search key) and answered with 222 and the found addresses; 127 answers the recent addresses
 * with 225; a chosen entry without coordinates (124, 129) is geocoded and answered with 223; 128
 * stores the chosen address among the recent ones. A failed lookup answers 224.
 */
public class DestinationPresenter extends ActivityPresenter {
    /**
     * Caps the number of geocoder results for each query, so a search lists at most 10
     * predictions.
     */
    private static final int MAX_RESULTS = 10;

    private final Context context = UserApp.getContext();

    @Override
    protected void handleAction(int action, Object data) {
        switch (action) {
            case 124:
                final PredictionAddress prediction = (PredictionAddress) data;
                // A prediction that already carries a stored address is answered at once, without
                // calling the geocoder; otherwise its text is resolved as a new address.
                if (prediction.getRideAddress() != null) {
                    publish(223, prediction.getRideAddress());
                } else {
                    resolve(prediction.getAddressString(), null);
                }
                break;
            case 125:
            case 126:
                search((String) data);
                break;
            case 127:
                publish(225, new RideAddressDao(context).getAddresses());
                break;
            case 128:
                remember((RideAddress) data);
                break;
            case 129:
                final RideAddress address = (RideAddress) data;
                // The address's own text is geocoded and the coordinates are merged into this same
                // object, so the screen gets back the instance it sent.
                resolve(address.addressText(), address);
                break;
            default:
                break;
        }
    }

    private List<Address> geocode(String text) throws IOException {
        return new Geocoder(context).getFromLocationName(text, MAX_RESULTS);
    }

    private void search(String text) {
        try {
            final List<PredictionAddress> predictions = new ArrayList<>();
            for (Address address : geocode(text)) {
                predictions.add(PredictionAddress.fromAddress(address));
            }
            // A lookup with no hits still answers 222, with an empty list; only an IOException
            // leads to 224.
            publish(222, predictions);
        } catch (IOException e) {
            ErrorLogger.warn(e, "Destination search failed: %s", text);
            publish(224, null);
        }
    }

    /** The first geocoded match; a known address keeps its own fields and takes the coordinates. */
    private void resolve(String text, RideAddress known) {
        try {
            // A null text counts as no match and answers 224 without calling the geocoder.
            final List<Address> found = text == null ? new ArrayList<Address>() : geocode(text);
            if (found.isEmpty()) {
                publish(224, null);
                return;
            }
            if (known == null) {
                publish(223, AddressConverter.toRideAddress(found.get(0)));
            } else {
                // Only latitude and longitude are copied; the known address keeps its own text,
                // street and other fields.
                known.setLatitude(found.get(0).getLatitude());
                known.setLongitude(found.get(0).getLongitude());
                new RideAddressDao(context).updateLatLng(known);
                publish(223, known);
            }
        } catch (IOException e) {
            ErrorLogger.warn(e, "Destination lookup failed: %s", text);
            publish(224, null);
        }
    }

    private void remember(RideAddress address) {
        final RideAddressDao dao = new RideAddressDao(context);
        // An address that is not stored yet is inserted; one that is already stored is not saved
        // again, and its use is updated through updateUse instead.
        if (dao.getAddress(address) == null) {
            dao.save(address);
        } else {
            dao.updateUse(address, false);
        }
    }
}
