package com.didi.component.payentrance.utils;

import java.math.BigDecimal;

/** Number formatting of the pay entrance card. */
public final class PEUtils {
    private PEUtils() {
    }

    /** The amount with at most two decimals and no trailing zeros: 112.5 → "112.5", 20.0 → "20". */
    public static String format(double amount) {
        BigDecimal value = BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }
}
