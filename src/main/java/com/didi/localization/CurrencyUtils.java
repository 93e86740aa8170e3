/*
 * Does money arithmetic on long amounts in minor units, using BigDecimal with a caller-chosen
 * RoundingMode for multiplying, dividing and converting major-unit strings, and formats amounts as
 * grouped text. The float overloads pass String.valueOf of the float to the String overloads.
 * currencyValueOf scales by currencyFindRate, which returns 100 for every code.
 */
package com.didi.localization;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 金额计算工具类
 * 用于相关金额的相加、相减、相乘、相除(基于金额单位为百分位的计算)
 */
public class CurrencyUtils {
    /**
     * 金额相乘
     */
    public static long currencyMultiply(final long origin, float multi, RoundingMode type) {
        // String.valueOf gives the float's shortest decimal text, so 1.1f multiplies as exactly
        // 1.1.
        return currencyMultiply(origin, String.valueOf(multi), type);
    }

    /**
     * 金额相乘
     */
    public static long currencyMultiply(final long origin, String multi, RoundingMode type) {
        BigDecimal b1 = BigDecimal.valueOf(origin);
        BigDecimal b2 = new BigDecimal(multi);
        // Rounds to a whole minor unit: 199 × 1.5 = 298.5 becomes 299 with HALF_UP and 298 with
        // DOWN.
        return b1.multiply(b2).setScale(0, type).longValue();
    }

    /**
     * 金额相除
     *
     * @throws ArithmeticException
     */
    public static long currencyDivide(final long origin, float divisor, RoundingMode type) throws ArithmeticException {
        // A divisor of 0f becomes "0.0", which still throws ArithmeticException.
        return currencyDivide(origin, String.valueOf(divisor), type);
    }

    /**
     * 金额相除
     *
     * @param custom 除数
     * @throws ArithmeticException 除数为0
     */
    public static long currencyDivide(final long origin, String custom, RoundingMode type) throws ArithmeticException {
        BigDecimal b1 = BigDecimal.valueOf(origin);
        BigDecimal b2 = new BigDecimal(custom);
        // Divides straight to scale 0 with the given rounding, e.g. 1000 / 3 with HALF_UP gives
        // 333.
        return b1.divide(b2, 0, type).longValue();
    }

    /**
     * 金额换算：当前货币value对应的分单位货币(*100)如人民币元计算为分
     *
     * @param currency 币种如CNY
     * @param value    人民币元
     */
    public static long currencyValueOf(final String currency, final String value, RoundingMode type) {
        BigDecimal b1 = new BigDecimal(value);
        // Example: "12.345" CNY gives 12.345 × 100 = 1234.5, rounded to 1235 by HALF_UP.
        return b1.multiply(BigDecimal.valueOf(currencyFindRate(currency))).setScale(0, type).longValue();
    }

    public static int currencyFindRate(final String type) {
        // A null code throws NullPointerException; every other code, listed or not, gets 100.
        switch (type) {
            case "USD":
            case "CNY":
            case "AUD":
            case "MXN":
            case "BRL":
            default:
                return 100;
        }

    }

    /**
     * 格式化金额显示(带千分符)
     */
    public static String formatMoney(double value) {
        // Two decimals are always shown; under an English default locale, 1234567.891 formats as
        // "1,234,567.89".
        DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
        return decimalFormat.format(value);
    }

    /**
     * 格式化金额显示 (带千分符 不带小数点)
     */
    public static String formatMoney(int value) {
        DecimalFormat decimalFormat = new DecimalFormat(",##0");
        return decimalFormat.format(value);
    }

    /**
     * 格式化COP金额显示(带千分符 不带小数点) 例如3.000
     */
    public static String formatCOPMoney(int value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Only the grouping separator changes, so 3000 prints as "3.000".
        symbols.setGroupingSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat(",##0",symbols);
        return decimalFormat.format(value);
    }

    /**
     * 格式化葡萄牙语下的金额，【小数点使用(,)】
     * 不带体现金额(BRL、USD等)，1100，显示形式为：1100,00
     */
    public static String formatPortugueseMoney(double value) {
        // German symbols give a comma decimal separator and this pattern has no grouping, so 1100
        // prints as "1100,00".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
        df.applyPattern("#0.00");
        return df.format(value);
    }

    /**
     * 格式化葡萄牙语下的金额，【小数点使用(,)，千分符使用(.)】
     */
    public static String formatPortugueseMoneyWithThousands(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
        // With grouping added, 1234567.5 prints as "1.234.567,50".
        df.applyPattern(",##0.00");
        return df.format(value);
    }

    /**
     * 金额相加
     */
    public static long currencyAdd(final long origin, final long custom) {
        // Plain long arithmetic with no overflow check.
        return (origin + custom);
    }

    /**
     * 金额相减
     */
    public static long currencySubtract(final long origin, final long custom) {
        return (origin - custom);
    }
}
