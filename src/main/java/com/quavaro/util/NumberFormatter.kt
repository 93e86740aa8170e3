package com.quavaro.util

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Money amounts as the screens show them.
 */
object NumberFormatter {
    /** The amount in the locale's currency format, or in the given ISO currency when there is one. */
    @JvmStatic
    fun formatCurrency(amount: Double, locale: Locale, currencyCode: String?): String {
        val format = NumberFormat.getCurrencyInstance(locale)
        if (!currencyCode.isNullOrEmpty()) {
            runCatching { format.currency = Currency.getInstance(currencyCode) }
        }
        return format.format(amount)
    }

    /** Uses a plain space after the currency symbol, so "R$ 10,00" never breaks oddly. */
    @JvmStatic
    fun formatDisplay(formatted: String): String = formatted.replace('\u00A0', ' ')
}
