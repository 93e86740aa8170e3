/*
 * Static entry point for the localization helpers: it names the languages, regions, currencies,
 * styles, date templates and unit flags that callers pass in, and every method other than
 * setLanguage forwards unchanged to ParseUtils, DateUtils or PhoneNumberUtils. One piece of shared
 * state, sLanguage, is read by the getCurrency and getCurrencySymbol overloads that take no
 * language argument, so setLanguage must run before those calls to affect them. The overloads that
 * take a language argument pass it on instead. Date formatting takes one of the shared
 * IDateTemplate instances below.
 */
package com.didi.localization;

import com.didi.localization.date.DateTemplates;
import com.didi.localization.date.IDateTemplate;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.TimeZone;

public class Localization {
    /**
     * 语言
     */
    public static final String LANGUAGE_ENGLISH = "en-US";
    /**
     * These and the tag above are language tags with a region, as Locale.forLanguageTag accepts;
     * es-419 uses the numeric region code for Latin America, and NumUtils hands such tags to
     * Locale.forLanguageTag to choose digit grouping and separators.
     */
    public static final String LANGUAGE_CHINESE = "zh-CN";
    public static final String LANGUAGE_JAPANESE = "ja-JP";
    public static final String LANGUAGE_CO = "es-CO";
    public static final String LANGUAGE_SPANISH = "es-MX";
    public static final String LANGUAGE_PORTUGAL = "pt-BR";
    public static final String LANGUAGE_419 = "es-419";

    /**
     * Shared by every caller in the process and starting as en-US; it is read at each call of the
     * language-less currency overloads, so changing it changes their output for every later call.
     */
    public static String sLanguage = LANGUAGE_ENGLISH;

    /**
     * Stores the tag as given, with no check against the LANGUAGE_ constants, so a null or unknown
     * tag is kept and handed on by later currency calls.
     */
    public static void setLanguage(String language) {
        sLanguage = language;
    }


    /**
     * 国家地区
     */
    public static final String COUNTRY_REGION_CN = "CN";                            //中国
    /**
     * Two-letter region codes, passed as countryRegion to getCurrencySymbol together with a
     * currency id.
     */
    public static final String COUNTRY_REGION_HK = "HK";                            //中国香港
    public static final String COUNTRY_REGION_TW = "TW";                            //中国台湾
    public static final String COUNTRY_REGION_JAPAN = "JP";                         //日本
    public static final String COUNTRY_REGION_MEXICO = "MX";                        //墨西哥
    public static final String COUNTRY_REGION_BX = "BR";                            //巴西
    public static final String COUNTRY_REGION_AMERICAN = "US";                      //美国


    /**
     * 币种
     */
    public static final String CURRENCY_ID_CNY = "CNY";                         //人民币
    public static final String CURRENCY_ID_AUD = "AUD";                         //澳元
    public static final String CURRENCY_ID_BRL = "BRL";                         //巴西雷亚尔
    public static final String CURRENCY_ID_COP = "COP";                         //哥伦比亚比索
    public static final String CURRENCY_ID_CRC = "CRC";                         //哥斯塔黎加哥斯塔黎加科朗
    public static final String CURRENCY_ID_DOP = "DOP";                         //多米尼加比索
    public static final String CURRENCY_ID_MXN = "MXN";                         //墨西哥比索
    public static final String CURRENCY_ID_JPY = "JPY";                         //日元
    public static final String CURRENCY_ID_TWD = "TWD";                         //新台币
    public static final String CURRENCY_ID_HKD = "HKD";                         //港元
    public static final String CURRENCY_ID_USD = "USD";                         //美元

    /**
     * 币种单位
     */
    public static final int CURRENCY_RATE_CNY = 100;                        //人民币
    /**
     * Every rate here is 100, the default included, so picking one or another for the currencyRate
     * argument of getCurrency or getEditableCurrency gives the same value; no rate constant exists
     * for COP, CRC, DOP, JPY, TWD or HKD.
     */
    public static final int CURRENCY_RATE_AUD = 100;                        //澳元
    public static final int CURRENCY_RATE_BRL = 100;                        //巴西雷亚尔
    public static final int CURRENCY_RATE_MXN = 100;                        //墨西哥比索
    public static final int CURRENCY_RATE_USD = 100;                        //美元
    public static final int CURRENCY_RATE_DEFAULT = 100;                    // 默认单位



    /**
     * 币种样式类型
     * 样式 0
     */
    public static final String CURRENCY_STYLE_0 = "CURRENCY_STYLE_0";
    /**
     * 样式 1
     */
    public static final String CURRENCY_STYLE_1 = "CURRENCY_STYLE_1";
    /**
     * 样式 2
     */
    public static final String CURRENCY_STYLE_2 = "CURRENCY_STYLE_2";
    /**
     * 样式 2.1
     * SYMBOL + NUMBER
     */
    public static final String CURRENCY_STYLE_2_1 = "CURRENCY_STYLE_2_1";
    /**
     * 样式 2.2
     * ISO CODE + NUMBER
     */
    public static final String CURRENCY_STYLE_2_2 = "CURRENCY_STYLE_2_2";
    /**
     * 样式 3
     */
    public static final String CURRENCY_STYLE_3 = "CURRENCY_STYLE_3";



    /**
     * 天的定义
     */
    public static final IDateTemplate DATE_TEMPLATE_1 = new DateTemplates.DateTemplate1();

    /**
     * Each template is one instance created when the class loads and shared by all callers;
     * templates 2 and 6 are deprecated but still built and usable.
     */
    @Deprecated
    public static final IDateTemplate DATE_TEMPLATE_2 = new DateTemplates.DateTemplate2();

    public static final IDateTemplate DATE_TEMPLATE_3 = new DateTemplates.DateTemplate3();

    public static final IDateTemplate DATE_TEMPLATE_4 = new DateTemplates.DateTemplate4();

    public static final IDateTemplate DATE_TEMPLATE_5 = new DateTemplates.DateTemplate5();

    @Deprecated
    public static final IDateTemplate DATE_TEMPLATE_6 = new DateTemplates.DateTemplate6();

    public static final IDateTemplate DATE_TEMPLATE_7 = new DateTemplates.DateTemplate7();

    public static final IDateTemplate DATE_TEMPLATE_8 = new DateTemplates.DateTemplate8();

    public static final IDateTemplate DATE_TEMPLATE_9 = new DateTemplates.DateTemplate9();

    public static final IDateTemplate DATE_TEMPLATE_10 = new DateTemplates.DateTemplate10();


    /**
     * 距離的變數單位
     */
    public static final int DISTANCE_M = 1;                 // m
    /**
     * Unit flags are distinct single bits (1, 2, 4), named for the unit argument of getDistance;
     * being bits, they can also be combined with |.
     */
    public static final int DISTANCE_KM = 2;                // km
    public static final int DISTANCE_MILE = 4;              // mile

    /**
     * 日期世紀的變數單位
     * 暫時沒有定義世紀變數單位 DATE_MILLISECOND
     */
    public static final int DATE_YEAR = 1;
    /**
     * Each date field is its own bit from 1 to 64, so fields combine with |: DATE_YEAR |
     * DATE_MONTH | DATE_DAY is 1 + 2 + 4 = 7, and (mask & DATE_DAY) != 0 tests one field.
     */
    public static final int DATE_MONTH = 2;
    public static final int DATE_DAY = 4;
    public static final int DATE_WEEKDAY = 8;
    public static final int DATE_HOUR = 16;
    public static final int DATE_MINUTE = 32;
    public static final int DATE_SECOND = 64;


    public static String getDistance(String language, double distance, int unit) {
        return ParseUtils.parseDistanceByLanguage(language, distance, unit);
    }


    public static String getDuration(String language, long duration, int unit) {
        return ParseUtils.parseDurationByLanguage(language, duration, unit);
    }

    /**
     * Reads sLanguage at this moment; use the overload below to fix the language regardless of
     * setLanguage.
     */
    public static String getCurrency(String currencyId, int currencyValue, int currencyRate, String currencyStyle, boolean withISO) {
        return ParseUtils.getCurrency(sLanguage, currencyId, currencyValue, currencyRate, currencyStyle, withISO);
    }


    public static String getCurrency(String language, String currencyId, int currencyValue, int currencyRate, String currencyStyle, boolean withISO) {
        return ParseUtils.getCurrency(language, currencyId, currencyValue, currencyRate, currencyStyle, withISO);
    }

    public static String getCurrencySymbol(String currencyId, String countryRegion) {
        return ParseUtils.getCurrencySymbol(sLanguage, currencyId, countryRegion);
    }

    public static String getCurrencySymbol(String language, String currencyId, String countryRegion) {
        return ParseUtils.getCurrencySymbol(language, currencyId, countryRegion);
    }

    /**
     * The two-argument form leaves rate and symbol choice to ParseUtils; the four-argument form
     * takes both explicitly.
     */
    public static String getEditableCurrency(String currencyId, int value) {
        return ParseUtils.getEditableCurrency(currencyId, value);
    }

    public static String getEditableCurrency(String currencyId, int value, int currencyRate, boolean hasSymbol) {
        return ParseUtils.getEditableCurrency(currencyId, value, currencyRate, hasSymbol);
    }

    /**
     * Overloads come in pairs: getDate takes a time in milliseconds and getDateBySeconds one in
     * seconds, each forwarding to the DateUtils method of the same name.
     */
    public static String getDate(long millisecond, IDateTemplate template) {
        return DateUtils.getDate(millisecond, template);
    }

    public static String getDateBySeconds(long seconds, IDateTemplate template) {
        return DateUtils.getDateBySeconds(seconds, template);
    }

    public static String getDate(long millisecond, long timeZone, IDateTemplate template) {
        return DateUtils.getDate(millisecond, timeZone, template);
    }

    public static String getDateBySeconds(long seconds, long timeZone, IDateTemplate template) {
        return DateUtils.getDateBySeconds(seconds, timeZone, template);
    }

    /**
     * These take the zone as an id string, while the next pair takes a numeric timeZone.
     */
    public static String getDate(String language, String timeZoneId, long millisecond, IDateTemplate template) {
        return DateUtils.getDate(language, timeZoneId, millisecond, template);

    }

    public static String getDateBySeconds(String language, String timeZoneId, long seconds, IDateTemplate template) {
        return DateUtils.getDateBySeconds(language, timeZoneId, seconds, template);
    }

    public static String getDate(String language, long timeZone, long millisecond, IDateTemplate template) {
        return DateUtils.getDate(language, millisecond, timeZone, template);
    }

    public static String getDateBySeconds(String language, long timeZone, long seconds, IDateTemplate template) {
        return DateUtils.getDateBySeconds(language, timeZone, seconds, template);
    }

    /**
     * Each time-zone query has three forms, no argument, a string, or a java.util.TimeZone, all
     * answered by DateUtils.
     */
    public static String getTimeZoneID() {
        return DateUtils.getTimeZoneID();
    }

    public static String getTimeZoneID(String language) {
        return DateUtils.getTimeZoneID(language);
    }

    public static String getTimeZoneID(TimeZone timeZone) {
        return DateUtils.getTimeZoneID(timeZone);
    }

    public static String getTimeZoneDisplayName() {
        return DateUtils.getTimeZoneDisplayName();
    }

    public static String getTimeZoneDisplayName(String language) {
        return DateUtils.getTimeZoneDisplayName(language);
    }

    public static String getTimeZoneDisplayName(TimeZone timeZone) {
        return DateUtils.getTimeZoneDisplayName(timeZone);
    }

    public static int getTimeZoneUtcOffset() {
        return DateUtils.getTimeZoneUtcOffset();
    }

    public static int getTimeZoneUtcOffset(String timeZoneID) {
        return DateUtils.getTimeZoneUtcOffset(timeZoneID);
    }

    public static int getTimeZoneUtcOffset(TimeZone timeZone){
        return DateUtils.getTimeZoneUtcOffset(timeZone);
    }

    /**
     * The number is a long, so digits only and no leading zero; the country comes as a calling
     * code such as 86 or, below, as a region code such as CN.
     */
    public static boolean verifyPhoneNumber(int countryCode, long phone) {
        return PhoneNumberUtils.checkPhoneNumber(countryCode, phone);
    }

    public static boolean verifyPhoneNumber(String regionCode, long phone) {
        return PhoneNumberUtils.checkPhoneNumber(regionCode, phone);
    }

    /**
     * Links the two country forms that verifyPhoneNumber accepts.
     */
    public static String getRegionCodeForCountryCode(int countryCode) {
        return PhoneNumberUtils.getRegionCodeForCountryCode(countryCode);
    }

    /**
     * Returns libphonenumber's own PhoneNumberType enum, so callers compile against that library
     * too.
     */
    public static PhoneNumberUtil.PhoneNumberType getNumberType(int countryCode, long phone) {
        return PhoneNumberUtils.getNumberType(countryCode, phone);
    }
}
