package com.sdk.poibase;

import android.content.Context;

/**
 * Makes the POI request API.
 */
public class PoiBaseApiFactory {

    private PoiBaseApiFactory() {
    }

    public static IPoiBaseApi createDidiApi(Context context) {
        return new PoiBaseApiImpl(context);
    }

    /** The global place service is the only one there is. */
    public static IPoiBaseApi createDidiApi(Context context, PoiBizType type) {
        return createDidiApi(context);
    }
}
