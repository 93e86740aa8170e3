/*
 * Turns raw numbers into display strings for a few language tags and currency codes. It formats
 * distances with a unit word, durations in seconds split into hours, minutes and seconds, and
 * amounts given in hundredths of a unit with a currency symbol. Each public method is a static
 * lookup chosen by exact string comparison, so an unmatched tag or code falls back to a bare
 * number, an English string or an empty result, depending on the method. getCurrency and
 * getCurrencySymbol share the private getSymbol* helpers, which wrap an amount string according to
 * a CURRENCY_STYLE_* key. The getEditableCurrency overloads repeat getCurrency's division and sign
 * handling without any symbol.
 */
package com.didi.localization;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Holds no fields, so each result depends only on the arguments of that call.
 */
class ParseUtils {

    /**
     * @param type 1 : 米  2 : 公里  4 : 英里
     */
    @SuppressLint("DefaultLocale")
    public static String parseDistanceByLanguage(String language, double distance, int type) {
        // The number is always rendered with one decimal using the device's default locale, so the
        // decimal separator can differ between devices. This unit-less value, such as "3.1" for
        // 3.14, is what comes back for an unlisted language or for a type other than 1, 2 or 4.
        String distanceString = String.format("%.1f", distance);
        // Tags are matched exactly and case-sensitively; TextUtils.equals accepts a null language
        // and simply finds no match.
        if (TextUtils.equals("ja-JP", language)) {
            if (1 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "メートル");
            } else if (2 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "キロメートル");
            } else if (4 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "マイル");
            }
        } else if (TextUtils.equals("zh-CN", language)) {
            if (1 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "米");
            } else if (2 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "公里");
            } else if (4 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "英里");
            }
        } else if (TextUtils.equals("en-US", language) || TextUtils.equals("es-MX", language)) {
            if (1 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "m");
            } else if (2 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "km");
            } else if (4 == type) {
                distanceString = String
                        .format("%.1f%s", distance, "mile");
            }
        }
        return distanceString;
    }

    /**
     * @param formatType 0x10 : hour 0x20 : min 0x40 : s
     *                   0x60 : min s
     *                   0x30 : hour min
     */
    @SuppressLint("DefaultLocale")
    public static String parseDurationByLanguage(String language,
                                                 long duration, int formatType) {
        // formatType is read as independent bits: 0x10 selects hours, 0x20 (held in showed)
        // selects minutes and 0x40 (held in showmin) selects seconds. Other bits are ignored.
        boolean showhour = (formatType & 0x10) > 0;
        boolean showed = (formatType & 0x20) > 0;
        boolean showmin = (formatType & 0x40) > 0;

        long allSeconds = duration;
        // duration is taken as a count of seconds. min starts as total minutes and hour as total
        // hours, while second is always the remainder within the current minute.
        long min = allSeconds / 60;
        long hour = min / 60;
        long second = duration % 60;
        // Minutes are folded into the hour only when hours are shown; otherwise min stays the full
        // minute count. So 3725 seconds with 0x60 gives 62 minutes and 5 seconds, while with 0x30
        // it gives 1 hour and 2 minutes.
        if (showhour) {
            min = min % 60;
        }

        // Branches test the richest flag combination first. Hours plus seconds without the minute
        // flag leaves the minute part out of the text. The seconds-only case prints the total
        // seconds rather than the remainder.
        if (TextUtils.equals("ja-JP", language)) {
            if (showhour && showed && showmin) {
                return String.format("%d時間%d分%d秒", hour, min, second);
            } else if (showhour && showed) {
                return String.format("%d時間%d分", hour, min);
            } else if (showhour && showmin) {
                return String.format("%d時間%d秒", hour, second);
            } else if (showed && showmin) {
                return String.format("%d分%d秒", min, second);
            } else if (showhour) {
                return String.format("%d時間", hour);
            } else if (showed) {
                // Without the hour flag this is the whole minute count, so 3725 seconds gives
                // "62分".
                return String.format("%d分", min);
            } else if (showmin) {
                return String.format("%d秒", allSeconds);
            }
            // With no recognised flag, formatType 0 for example, the total seconds are printed,
            // the same as the seconds-only case.
            return String.format("%d秒", allSeconds);
        } else if (TextUtils.equals("zh-CN", language)) {
            if (showhour && showed && showmin) {
                return String.format("%d时%d分%d秒", hour, min, second);
            } else if (showhour && showed) {
                return String.format("%d时%d分", hour, min);
            } else if (showhour && showmin) {
                return String.format("%d时%d秒", hour, second);
            } else if (showed && showmin) {
                return String.format("%d分%d秒", min, second);
            } else if (showhour) {
                return String.format("%d时", hour);
            } else if (showed) {
                return String.format("%d分", min);
            } else if (showmin) {
                return String.format("%d秒", allSeconds);
            }
            return String.format("%d秒", allSeconds);
        } else if (TextUtils.equals("es-MX", language)) {
            if (showhour && showed && showmin) {
                return String.format("%dh%dm%ds", hour, min, second);
            } else if (showhour && showed) {
                return String.format("%dh%dm", hour, min);
            } else if (showhour && showmin) {
                return String.format("%dh%ds", hour, second);
            } else if (showed && showmin) {
                return String.format("%dm%ds", min, second);
            } else if (showhour) {
                return String.format("%dh", hour);
            } else if (showed) {
                return String.format("%dm", min);
            } else if (showmin) {
                return String.format("%ds", allSeconds);
            }
            return String.format("%ds", allSeconds);
        } else {
            // Any other language, including en-US and a null tag, ends here with English words.
            if (showhour && showed && showmin) {
                // A count is plural only when greater than 1, so 0 and 1 take the singular word.
                // For example, 7325 seconds with all flags gives hour 2, min 2, second 5 and "2
                // hrs 2 mins 5 s".
                if ((hour > 1) && (min <= 1)) {
                    return String.format("%d hrs %d min %d s", hour, min, second);
                } else if (hour > 1 && min > 1) {
                    return String.format("%d hrs %d mins %d s", hour, min, second);
                } else if (hour <= 1 && min > 1) {
                    return String.format("%d hr %d mins %d s", hour, min, second);
                } else if (hour <= 1 && min <= 1) {
                    return String.format("%d hr %d min %d s", hour, min, second);
                }
                return String.format("%d hr %d min %d s", hour, min, second);
            } else if (showhour && showed) {
                if ((hour > 1) && (min <= 1)) {
                    return String.format("%d hrs %d min", hour, min);
                } else if (hour > 1 && min > 1) {
                    return String.format("%d hrs %d mins", hour, min);
                } else if (hour <= 1 && min > 1) {
                    return String.format("%d hr %d mins", hour, min);
                } else if (hour <= 1 && min <= 1) {
                    return String.format("%d hr %d min", hour, min);
                }
                return String.format("%d hr %d min", hour, min);
            } else if (showhour && showmin) {
                // Only the hour word is pluralised here; seconds always use "s".
                String formatString = "%d hr %d s";
                if (hour > 1) {
                    formatString = "%d hrs %d s";
                }
                return String.format(formatString, hour, second);
            } else if (showed && showmin) {
                // min is the total minute count here, so 3725 with 0x60 gives "62 mins 5 s".
                String formatString = "%d min %d s";
                if (min > 1) {
                    formatString = "%d mins %d s";
                }
                return String.format(formatString, min, second);
            } else if (showhour) {
                String formatString = "%d hr";
                if (hour > 1) {
                    formatString = "%d hrs";
                }
                return String.format(formatString, hour);
            } else if (showed) {
                String formatString = "%d min";
                if (min > 1) {
                    formatString = "%d mins";
                }
                return String.format(formatString, min);
            } else if (showmin) {
                // Seconds-only output uses the full duration, so 125 with 0x40 gives "125 s".
                return String.format("%d s", allSeconds);
            }
            return String.format("%d s", allSeconds);
        }
    }

    /**
     * 货币符号表
     */
    public static String getCurrencySymbol(String Language, String varType, String new_line) {
        // Starting from an empty amount makes each helper return the symbol alone. For example,
        // CNY with CURRENCY_STYLE_2 gives "元", and CURRENCY_STYLE_0 gives an empty string.
        String target = "";
        // Switching on a String calls hashCode, so a null varType throws NullPointerException; an
        // unlisted code leaves the empty string.
        switch (varType) {
            //人民币
            case "CNY": {
                target = getSymbolCNY(new_line, target);
                break;
            }
            //美元
            case "USD": {
                target = getSymbolUSD(new_line, target);
                break;
            }
            //日元
            case "JPY": {
                target = getSymbolJPY(new_line, target);
                break;
            }
            //墨西哥
            case "MXN": {
                target = getSymbolMXN(new_line, target);
                break;
            }
            //澳元
            case "AUD": {
                target = getSymbolAUD(new_line, target);
                break;
            }
            //巴西
            case "BRL": {
                target = getSymbolBRL(new_line, target);
                break;
            }
            //港币
            case "HKD": {
                target = getSymbolHKD(new_line, target);
                break;
            }
            //台币
            case "TWD": {
                target = getSymbolTWD(new_line, target);
                break;
            }
            case "CRC": {
                target = getSymbolCRC(new_line, target);
                break;
            }
            case "COP": {
                target = getSymbolCOP(new_line, target);
                break;
            }
            case "DOP": {
                target = getSymbolDO(new_line, target);
                break;
            }
        }
        return target;
    }

    /**
     * Each getSymbol* helper puts a prefix or suffix around target according to the style key.
     * CURRENCY_STYLE_0 and any unknown key return target unchanged, and a null key throws
     * NullPointerException in the switch. Here only CURRENCY_STYLE_1 adds the RD prefix.
     */
    private static String getSymbolDO(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
                target = String.format("RD%s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    /**
     * CURRENCY_STYLE_1 puts the yuan sign before the amount and CURRENCY_STYLE_2 puts 元 after it,
     * so "12.50" becomes "¥12.50" or "12.50元".
     */
    private static String getSymbolCNY(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
                target = String.format("¥%s", target).trim();
                break;
            case "CURRENCY_STYLE_2":
                target = String.format("%s元", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    private static String getSymbolUSD(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
                target = String.format("$%s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    /**
     * For yen the two styles are the reverse of getSymbolCNY: CURRENCY_STYLE_1 appends 円 and
     * CURRENCY_STYLE_2 prefixes ¥.
     */
    private static String getSymbolJPY(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
                target = String.format("%s円", target).trim();
                break;
            case "CURRENCY_STYLE_2":
                target = String.format("¥%s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    private static String getSymbolAUD(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
                target = String.format("A$%s", target).trim();
                break;
            case "CURRENCY_STYLE_2":
                // The space after AUD separates code and amount. With an empty amount, trim strips
                // it, so getCurrencySymbol returns "AUD".
                target = String.format("AUD %s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    private static String getSymbolHKD(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
                target = String.format("HK$%s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    private static String getSymbolTWD(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
                target = String.format("NT$%s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    private static String getSymbolMXN(String new_line, String target) {
        // Unlike the other helpers, this one never trims. The space for CURRENCY_STYLE_1 is chosen
        // up front, so an empty target yields "MXN" and "10.00" yields "MXN 10.00".
        String emptyStr = TextUtils.isEmpty(target) ? "" : " ";
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
                target = "MXN" + emptyStr + target;
                break;
            case "CURRENCY_STYLE_2":
                // 货币符号在前，金额在后，中间没有空格。
                target = "MX$" + target;
                break;
            // Wraps the amount the same way as CURRENCY_STYLE_2; the two differ only in how
            // getCurrency formats the amount passed in.
            case "CURRENCY_STYLE_2_1":
                target = "MX$" + target;
                break;
            case "CURRENCY_STYLE_3":
                // 货币符号在前，金额在后，中间没有空格。
                target = "$" + target;
                break;
            default:
                break;
        }
        return target;
    }

    private static String getSymbolBRL(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            // CURRENCY_STYLE_2_1 shares the R$ prefix with CURRENCY_STYLE_1. CURRENCY_STYLE_2 is
            // not listed, so it falls to the default and leaves the amount bare.
            case "CURRENCY_STYLE_2_1":
            case "CURRENCY_STYLE_1":
                target = String.format("R$%s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    // 哥斯达黎加
    private static String getSymbolCRC(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
            // As for BRL, CURRENCY_STYLE_2_1 uses the same prefix as CURRENCY_STYLE_1.
            case "CURRENCY_STYLE_2_1":
                target = String.format("₡%s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    private static String getSymbolCOP(String new_line, String target) {
        switch (new_line) {
            case "CURRENCY_STYLE_0":
                break;
            case "CURRENCY_STYLE_1":
            // The prefix here is a bare $, the same one getSymbolUSD produces.
            case "CURRENCY_STYLE_2_1":
                target = String.format("$%s", target).trim();
                break;
            default:
                break;
        }
        return target;
    }

    /**
     * 货币数组和符号表
     */
    public static String getCurrency(String Language, String varType, int costPrice, int symbolOffset,
                                     String new_line, boolean isNeedStripTrailingZeros) {
        // 是否是负数
        boolean isNegative = costPrice < 0;
        // costPrice is in hundredths of the unit. Its absolute value is divided by 100 and cut,
        // not rounded, to symbolOffset decimals, so -12345 with symbolOffset 1 gives 123.4 plus
        // the negative flag.
        BigDecimal localeString =
                new BigDecimal(Math.abs(costPrice)).divide(new BigDecimal(100), symbolOffset, BigDecimal.ROUND_DOWN);
        // Stripping and then toPlainString turns 1200 at two decimals from 12.00 into "12" rather
        // than the exponent form 1.2E+1.
        if (isNeedStripTrailingZeros) {
            localeString = localeString.stripTrailingZeros();
        }
        // CNY, USD, AUD, HKD and TWD always use this plain string. MXN, BRL and DOP use it only
        // for some styles, and JPY, CRC and COP always replace it.
        String lcationString = localeString.toPlainString();

        // An unlisted varType returns the bare number, and a null one throws NullPointerException.
        // JPY and CRC pass the integer part to CurrencyUtils.formatMoney, and COP passes it to
        // formatCOPMoney, so any decimals kept by symbolOffset are dropped.
        switch (varType) {
            //人民币
            case "CNY": {
                lcationString = getSymbolCNY(new_line, lcationString);
                break;
            }
            //美元
            case "USD": {
                lcationString = getSymbolUSD(new_line, lcationString);
                break;
            }
            //日元
            case "JPY": {
                // 取整数
                lcationString = getSymbolJPY(new_line, CurrencyUtils.formatMoney(localeString.intValue()));
                break;
            }
            //墨西哥
            case "MXN": {
                // Only CURRENCY_STYLE_2_1 sends the amount through CurrencyUtils.formatMoney as a
                // double; other styles wrap the plain decimal string.
                if ("CURRENCY_STYLE_2_1".equals(new_line)) {
                    lcationString = getSymbolMXN(new_line, CurrencyUtils.formatMoney(localeString.doubleValue()));
                } else {
                    lcationString = getSymbolMXN(new_line, lcationString);
                }
                break;
            }
            //澳元
            case "AUD": {
                lcationString = getSymbolAUD(new_line, lcationString);
                break;
            }
            //巴西
            case "BRL": {
                // Uses formatPortugueseMoneyWithThousands for CURRENCY_STYLE_2_1. Otherwise it
                // uses the plain string when symbolOffset is 0 or less, and formatPortugueseMoney
                // when decimals are kept.
                if ("CURRENCY_STYLE_2_1".equals(new_line)) {
                    lcationString = getSymbolBRL(new_line, CurrencyUtils.formatPortugueseMoneyWithThousands(localeString.doubleValue()));
                } else {
                    if (symbolOffset <= 0) {
                        lcationString = getSymbolBRL(new_line, lcationString);
                    } else {
                        lcationString = getSymbolBRL(new_line, CurrencyUtils.formatPortugueseMoney(localeString.doubleValue()));
                    }
                }
                break;
            }
            //港币
            case "HKD": {
                lcationString = getSymbolHKD(new_line, lcationString);
                break;
            }
            //台币
            case "TWD": {
                lcationString = getSymbolTWD(new_line, lcationString);
                break;
            }
            case "CRC": {
                // 取整数
                lcationString = getSymbolCRC(new_line, CurrencyUtils.formatMoney(localeString.intValue()));
                break;
            }
            case "COP": {
                // 取整数
                lcationString = getSymbolCOP(new_line, CurrencyUtils.formatCOPMoney(localeString.intValue()));
                break;
            }
            case "DOP": {
                // 多米尼加
                if ("CURRENCY_STYLE_1".equals(new_line)) {
                    // Only CURRENCY_STYLE_1 formats through CurrencyUtils.formatMoney; the break
                    // keeps the plain-string call below from overwriting that result.
                    lcationString = getSymbolDO(new_line, CurrencyUtils.formatMoney(localeString.doubleValue()));
                    break;
                }
                lcationString = getSymbolDO(new_line, lcationString);
                break;
            }
        }
        // The sign goes in front of the symbol as the U+FE63 small hyphen-minus, followed by a
        // space unless the style is CURRENCY_STYLE_0. For example, USD, CURRENCY_STYLE_1, -12345
        // and symbolOffset 1 give the sign, a space and "$123.4".
        if (isNegative) {
            // 返回负数字符串
            return "\ufe63" + ("CURRENCY_STYLE_0".equals(new_line)
                    ? "" : " ") + lcationString;
        } else {
            return lcationString;
        }
    }

    /**
     * @param currency         品类  type  CURRENCY = "CNY"  | "USD" | "JPY" | "MXN" | "AUD" | "BRL" | "HKD" | "CRC" | "COP"
     * @param pricePerLowValue 金额，单位为分
     * @return 显示金额，去掉任何符号，带负号
     */
    public static String getEditableCurrency(String currency, int pricePerLowValue) {
        // JPY, CRC and COP keep no decimals, and every other code, including unknown ones, keeps
        // two; neither path strips zeros. So 1999 gives "19" for JPY and "19.99" for USD, and a
        // null currency throws NullPointerException in the switch.
        String returnData = "";
        int symbolOffset;
        switch (currency) {
            case "JPY":
            case "CRC":
            case "COP": {
                // 不显示小数点后的内容
                symbolOffset = 0;
                returnData = getEditableCurrency(currency, pricePerLowValue, symbolOffset, false);
                break;
            }
            case "MXN":
            case "CNY":
            case "BRL":
            case "USD":
            case "AUD":
            case "DOP":
            default:
                symbolOffset = 2;
                returnData = getEditableCurrency(currency, pricePerLowValue, symbolOffset, false);
                break;
        }
        return returnData;
    }

    /**
     * 取得精确的金额
     *
     * @param varType               品类
     * @param costPrice             金额，单位为分
     * @param symbolOffset          保留的小数位数
     * @param isNeedStripTrailingZeros 去掉尾部的0
     * @return 显示金额，去掉任何符号，带负号
     */
    public static String getEditableCurrency(String varType, int costPrice, int symbolOffset,
                                        boolean isNeedStripTrailingZeros) {
        // 是否是负数
        final boolean isNegative = costPrice < 0;
        // Uses the same truncating division as getCurrency, but adds no symbol and puts the U+FE63
        // sign directly before the number. For example, -150 at two decimals gives the sign
        // followed by "1.50".
        BigDecimal bigDecimal =
                new BigDecimal(Math.abs(costPrice));
        bigDecimal = bigDecimal.divide(new BigDecimal(100), symbolOffset, BigDecimal.ROUND_DOWN);
        if (isNeedStripTrailingZeros) {
            bigDecimal = bigDecimal.stripTrailingZeros();
        }
        String finalStrPrice = bigDecimal.toPlainString();

        if (isNegative) {
            return "\ufe63" + finalStrPrice;
        } else {
            return finalStrPrice;
        }
    }

}
