/*
 * Address suggestion in one of two forms. An autocomplete prediction has a place id and no
 * RideAddress, with fromAutoComplete true. A geocoded Address becomes a RideAddress with no place
 * id, with the flag false. Either form keeps a main and a secondary description, which
 * getAddressString joins with " - " for display.
 */
package com.quavaro.v2.model;

import android.location.Address;
import android.text.TextUtils;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.quavaro.data.model.RideAddress;
import com.quavaro.v2.util.AddressConverter;

@SuppressWarnings("unused")
public class PredictionAddress {
    private static final String COMMA = ", ";
    private static final String DASH = " - ";

    private final boolean fromAutoComplete;
    private final String placeId;
    private final String mainDescription;
    private final String secondaryDescription;
    private final RideAddress rideAddress;

    public PredictionAddress(final boolean fromAutoComplete, final String placeId, final String mainDescription, final String secondaryDescription, final RideAddress rideAddress) {
        this.fromAutoComplete = fromAutoComplete;
        this.placeId = placeId;
        this.mainDescription = mainDescription;
        this.secondaryDescription = secondaryDescription;
        this.rideAddress = rideAddress;
    }

    public boolean isFromAutoComplete() {
        return fromAutoComplete;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getMainDescription() {
        return mainDescription;
    }

    public String getSecondaryDescription() {
        return secondaryDescription;
    }

    public RideAddress getRideAddress() {
        return rideAddress;
    }

    /**
     * A null style asks for plain text. Missing texts become empty strings, so both descriptions
     * are non-null on this path.
     */
    public static PredictionAddress fromPredictionBuffer(final AutocompletePrediction prediction) {
        final CharSequence mainText = prediction.getPrimaryText(null);
        final CharSequence descriptionText = prediction.getSecondaryText(null);
        final String mainDescription = mainText != null? mainText.toString(): "";
        final String secondaryDescription = descriptionText != null? descriptionText.toString(): "";
        return new PredictionAddress(true, prediction.getPlaceId(), mainDescription, secondaryDescription, null);
    }

    public static PredictionAddress fromAddress(final Address address) {
        final RideAddress rideAddress = AddressConverter.toRideAddress(address);
        final String mainStreet = rideAddress.getStreet();
        final String number = rideAddress.getNumber();
        // Street and number are joined with ", " only when the number is non-empty. Street Main
        // with number 12 gives "Main, 12", and with no number the result is the street alone.
        final String mainDescription = !TextUtils.isEmpty(number)? mainStreet + COMMA + number : mainStreet;
        // The city may be empty or null, and getAddressString then leaves off the suffix.
        final String secondaryDescription = rideAddress.getCity();
        return new PredictionAddress(false, null, mainDescription, secondaryDescription, rideAddress);
    }

    /**
     * Main "Main, 12" and secondary "Springfield" give "Main, 12 - Springfield". An empty or null
     * secondary returns the main description unchanged.
     */
    public String getAddressString() {
        String address = mainDescription;
        if (!TextUtils.isEmpty(secondaryDescription))
        {
            address += DASH + secondaryDescription;
        }
        return address;
    }
}
