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

    /** Date and/or time of a moment (in seconds, as its callers pass it) in the device's zone; dates as "dd/MM/yyyy" or "dd MMM". */
    public String formatDateTime(long timeSeconds, DateStyle dateStyle, TimeStyle timeStyle, boolean isOrderByYMD) {
        StringBuilder pattern = new StringBuilder();
        if (dateStyle == DateStyle.DATE_DD_MM_YYYY) {
            pattern.append(isOrderByYMD ? "yyyy/MM/dd" : "dd/MM/yyyy");
        } else if (dateStyle == DateStyle.DATE_DD_MTH) {
            pattern.append("dd MMM");
        }
        if (timeStyle == TimeStyle.TIME_HH_MM) {
            if (pattern.length() > 0) {
                pattern.append(' ');
            }
            pattern.append("HH:mm");
        }
        if (pattern.length() == 0) {
            return "";
        }
        return new java.text.SimpleDateFormat(pattern.toString(), Locale.forLanguageTag(localeCode)).format(new java.util.Date(timeSeconds * 1000));
    }

    /** An amount with two decimals (none when whole and rounded). */
    public String formatCurrency(double amount, boolean withSymbol) {
        String text = amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.US, "%.2f", amount);
        return withSymbol ? "$" + text : text;
    }

    /** A number with at most maxDigits decimals (-1: as needed) and at least minDigits. */
    public String formatNumber(double value, int maxDigits, int minDigits) {
        java.text.DecimalFormat format = new java.text.DecimalFormat();
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(Math.max(0, minDigits));
        format.setMaximumFractionDigits(maxDigits < 0 ? 10 : maxDigits);
        return format.format(value);
    }

    public java.util.Calendar getDateTimeCalendar(long timeMillis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /** Seconds as "m:ss" (or "h:mm:ss" from an hour on). */
    public String formatCountdownTime(int seconds, boolean withUnit) {
        int s = Math.max(0, seconds);
        String text = s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
        return withUnit ? text + (s >= 3600 ? " h" : " min") : text;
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
