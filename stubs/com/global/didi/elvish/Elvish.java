// Stand-in for the maker's locale formatting SDK (Elvish): formats distances for the locale it was set up with.
package com.global.didi.elvish;

import android.content.Context;

import java.util.Locale;

public class Elvish {
    public static final Companion Companion = new Companion();

    private static Elvish instance = new Elvish("en", "", 0);

    private final String localeCode;
    private final String country;
    private final int cityId;

    private Elvish(String localeCode, String country, int cityId) {
        this.localeCode = localeCode == null ? "en" : localeCode;
        this.country = country == null ? "" : country;
        this.cityId = cityId;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getCountry() {
        return country;
    }

    public int getCityId() {
        return cityId;
    }

    /** Distance in meters, as km or m (AUTO: m below 1 km) with the given digits. */
    public String formatDistance(double meters, DistanceStyle style, int digit, boolean withSpace) {
        boolean km = style == DistanceStyle.KM || (style == DistanceStyle.AUTO && meters >= 1000);
        String sep = withSpace ? " " : "";
        if (km) {
            return String.format(Locale.US, "%." + Math.max(0, digit) + "f", meters / 1000d) + sep + "km";
        }
        return Math.round(meters) + sep + "m";
    }

    public static final class Companion {
        public void init(Context context, String localeCode, String country, int cityId) {
            instance = new Elvish(localeCode, country, cityId);
        }

        public Elvish getInstance() {
            return instance;
        }
    }
}
