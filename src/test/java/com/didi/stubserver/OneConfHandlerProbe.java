package com.didi.stubserver;

import com.google.gson.JsonObject;

/** Reads the city configuration server's answer for a point. */
public final class OneConfHandlerProbe {
    private OneConfHandlerProbe() {
    }

    public static JsonObject at(double lat, double lng) {
        return OneConfHandler.configurationAt(lat, lng);
    }
}
