// Stand-in for Places' AutocompletePrediction (Places is a host): a place suggestion's primary and
// secondary texts, each with an optional style for the matched parts, and its place id.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    CharSequence getPrimaryText(CharacterStyle matchStyle);

    CharSequence getSecondaryText(CharacterStyle matchStyle);

    String getPlaceId();
}
