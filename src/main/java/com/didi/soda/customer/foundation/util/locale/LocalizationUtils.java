package com.didi.soda.customer.foundation.util.locale;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Amounts and dates in the user's locale.
 */
public final class LocalizationUtils {

    private LocalizationUtils() {
    }

    public static final class CurrencyUtils {
        private CurrencyUtils() {
        }

        /** An amount in cents with its currency's symbol, e.g. 1250 BRL → "R$12.50". */
        public static String getCurrency(long cents, String currencyCode) {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            try {
                format.setCurrency(Currency.getInstance(currencyCode == null ? "BRL" : currencyCode));
            } catch (IllegalArgumentException e) {
                format.setCurrency(Currency.getInstance("BRL"));
            }
            return format.format(cents / 100.0);
        }
    }

    public static final class DateUtils {
        private DateUtils() {
        }

        /** A time in milliseconds in the date template, in the user's time zone. */
        public static String getCustomDate(long timeMillis, com.didi.localization.date.IDateTemplate template) {
            return com.didi.localization.Localization.getDate(timeMillis, template);
        }
    }
}
