package com.quavaro.v2.util;

import com.quavaro.v2.model.Country;

/** Finds a country by its two- or three-letter code. */
public final class CountryUtils {
    private CountryUtils() {
    }

    public static Country getCountry(String code) {
        return code != null && code.length() == 2 ? Countries.getCountryByAlpha2(code) : Countries.getCountryByAlpha3(code);
    }
}
