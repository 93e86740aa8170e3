package com.quavaro.v2.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.v2.model.transferobject.DeepLinkPickUp;
import com.quavaro.v2.model.transferobject.FacebookShare;

/** Reads the app's deep links: a Facebook share's texts, a call's pick-up place. */
public final class DeepLinkParser {
    private DeepLinkParser() {
    }

    public static FacebookShare parseFacebookShare(Uri data) {
        return new FacebookShare(data.getQueryParameter("text"), data.getQueryParameter("link"),
                data.getQueryParameter("picture"), data.getQueryParameter("caption"));
    }

    /** The pick-up of a call link (startLat, startLng, startName), or null when it has none. */
    public static DeepLinkPickUp parsePickUp(Context context, Uri data) {
        String lat = data.getQueryParameter("startLat");
        String lng = data.getQueryParameter("startLng");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        try {
            DeepLinkPickUp pickUp = new DeepLinkPickUp();
            pickUp.setStartLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
            pickUp.setStartLocationName(data.getQueryParameter("startName"));
            return pickUp;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
