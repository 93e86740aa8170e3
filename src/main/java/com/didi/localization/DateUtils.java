package com.didi.localization;

import com.didi.localization.date.IDateTemplate;
import com.didi.localization.internal.L10nUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

class DateUtils {

    private static final String TAG = "DateUtils";

    /**
     * 获取时间戳对应的时区下的日期串, 时区为当前设备前默认时区
     *
     * @param timeStamp      时间戳, 单位: 毫秒
     * @param dateFormatTemp 日期模板, {@link IDateTemplate#provideFormat(String)}获取当前语言下的模式串
     * @return date.
     */
    public static String getDate(long timeStamp, IDateTemplate dateFormatTemp) {
        // The device default time zone is read on every call, so later zone changes take effect.
        return getDate(Localization.sLanguage, getTimeZoneID(), timeStamp, dateFormatTemp);
    }

    /**
     * 获取时间戳对应的时区下的日期串, 时区为当前设备前默认时区
     *
     * @param timeStamp      时间戳, 单位: 秒
     * @param dateFormatTemp 日期模板, {@link IDateTemplate#provideFormat(String)}获取当前语言下的模式串
     * @return date.
     */
    public static String getDateBySeconds(long timeStamp, IDateTemplate dateFormatTemp) {
        return getDateBySeconds(Localization.sLanguage, getTimeZoneID(), timeStamp, dateFormatTemp);
    }

    /**
     * 获取时间戳对应的时区下的日期串
     *
     * @param timeStamp          时间戳, 单位: 毫秒
     * @param rawOffset          rawOffset, 时区偏移，单位: 毫秒
     * @param dateFormatTemplate 自定义的dateFormatTemplate.
     * @return dateStr.
     */
    public static String getDate(long timeStamp, long rawOffset,
                                 IDateTemplate dateFormatTemplate) {
        return getDate(Localization.sLanguage, timeStamp, rawOffset, dateFormatTemplate);
    }

    /**
     * 获取时间戳对应的时区下的日期串
     *
     * @param timeStamp          时间戳, 单位: 秒
     * @param rawOffset          rawOffset, 时区偏移，单位: 秒
     * @param dateFormatTemplate 自定义的dateFormatTemplate.
     * @return dateStr.
     */
    public static String getDateBySeconds(long timeStamp, long rawOffset,
                                 IDateTemplate dateFormatTemplate) {
        return getDateBySeconds(Localization.sLanguage, timeStamp, rawOffset, dateFormatTemplate);
    }

    /**
     * 获取时间戳对应的时区下的日期串
     *
     * @param languageTag        必填, 国际化语言标识
     * @param timeZoneId         必填, 所在地区的时区id
     * @param timeStamp          必填, 时间戳, 单位: 毫秒
     * @param dateFormatTemplate 必填, 自定义的dateFormatTemplate.
     * @return dateStr.
     */
    public static String getDate(String languageTag, String timeZoneId, long timeStamp,
                                 IDateTemplate dateFormatTemplate) {

        // A fresh formatter per call means no SimpleDateFormat instance is shared between threads.
        // An invalid pattern from the template throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(
                dateFormatTemplate.provideFormat(languageTag),
                L10nUtils.string2Locale(languageTag));
        // An unknown ID does not fail; TimeZone.getTimeZone falls back to GMT.
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        sdf.setTimeZone(timeZone);
        // The long is boxed to a Long, which DateFormat treats as milliseconds since the epoch.
        return sdf.format(timeStamp);
    }

    /**
     * 获取时间戳对应的时区下的日期串
     *
     * @param languageTag        必填, 国际化语言标识
     * @param timeZoneId         必填, 所在地区的时区id
     * @param timeStamp          必填, 时间戳, 单位: 秒
     * @param dateFormatTemplate 必填, 自定义的dateFormatTemplate.
     * @return dateStr.
     */
    public static String getDateBySeconds(String languageTag, String timeZoneId, long timeStamp,
                                 IDateTemplate dateFormatTemplate) {

        SimpleDateFormat sdf = new SimpleDateFormat(
                dateFormatTemplate.provideFormat(languageTag),
                L10nUtils.string2Locale(languageTag));
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        sdf.setTimeZone(timeZone);
        // Seconds become milliseconds first, e.g. 90 becomes 90000.
        return sdf.format(TimeUnit.SECONDS.toMillis(timeStamp));
    }

    /**
     * 获取时间戳对应的时区下的日期串
     *
     * @param languageId         国际化语言标识
     * @param timeStamp          时间戳, 单位: 毫秒
     * @param rawOffset          时间偏移量, 单位: 毫秒
     * @param dateFormatTemplate 自定义的dateFormatTemplate.
     * @return dateStr.
     */
    public static String getDate(String languageId, long timeStamp, long rawOffset,
                                 IDateTemplate dateFormatTemplate) {

        SimpleDateFormat sdf = new SimpleDateFormat(
                dateFormatTemplate.provideFormat(languageId),
                L10nUtils.string2Locale(languageId));
        // Fixed offset with no daylight saving; "UTC" is only the zone's ID. For example, 28800000
        // ms is +08:00. The int cast holds any real offset.
        SimpleTimeZone sTimeZone = new SimpleTimeZone((int) rawOffset, "UTC");
        sdf.setTimeZone(sTimeZone);
        return sdf.format(timeStamp);
    }

    /**
     * 获取时间戳对应的时区下的日期串
     *
     * @param languageId         国际化语言标识
     * @param timeStamp          时间戳, 单位: 秒
     * @param rawOffset          时间偏移量, 单位: 秒
     * @param dateFormatTemplate 自定义的dateFormatTemplate.
     * @return dateStr.
     */
    public static String getDateBySeconds(String languageId, long timeStamp, long rawOffset,
                                 IDateTemplate dateFormatTemplate) {

        SimpleDateFormat sdf = new SimpleDateFormat(
                dateFormatTemplate.provideFormat(languageId),
                L10nUtils.string2Locale(languageId));
        // The offset is converted to milliseconds before the int cast, e.g. 28800 s becomes
        // 28800000 ms.
        SimpleTimeZone sTimeZone = new SimpleTimeZone((int)TimeUnit.SECONDS.toMillis(rawOffset),  "UTC");
        sdf.setTimeZone(sTimeZone);
        return sdf.format(TimeUnit.SECONDS.toMillis(timeStamp));
    }

    /**
     * 当前默认的时区ID
     *
     * @return String.
     */
    public static String getTimeZoneID() {
        return getTimeZoneID(TimeZone.getDefault());
    }

    /**
     * 获取时区ID
     *
     * @param timeZoneId a timezone ID.
     * @return 对应的时区ID.
     */
    public static String getTimeZoneID(String timeZoneId) {
        return getTimeZoneID(TimeZone.getTimeZone(timeZoneId));
    }

    /**
     * 获取时区ID
     *
     * @param timeZone a TimeZone object.
     * @return 对应的时区ID.
     */
    public static String getTimeZoneID(TimeZone timeZone) {
        // Null yields an empty string. The String overload never passes null, because unknown IDs
        // resolve to GMT.
        return timeZone != null ? timeZone.getID() : "";
    }

    /**
     * 当前默认的时区display名称(短格式, 非夏令时), 如: GMT+08:00
     *
     * @return the timezone displayName of the default local.
     */
    public static String getTimeZoneDisplayName() {
        return getTimeZoneDisplayName(TimeZone.getDefault());
    }

    /**
     * 获取时区display名称(短格式, 非夏令时), 如: GMT+08:00
     *
     * @param timeZoneId a timezone ID.
     * @return 这里时区显示的名称
     */
    public static String getTimeZoneDisplayName(String timeZoneId) {
        return getTimeZoneDisplayName(TimeZone.getTimeZone(timeZoneId));
    }

    /**
     * 获取时区display名称(短格式, 非夏令时), 如: GMT+08:00
     *
     * @param timeZone 标准时间
     * @return 这里时区显示的名称
     */
    public static String getTimeZoneDisplayName(TimeZone timeZone) {
        // The false argument requests the standard-time name even while daylight saving is active.
        return timeZone != null ? timeZone.getDisplayName(false, TimeZone.SHORT) : "";
    }

    /**
     * UTC OFFSET
     *
     * @return utc offset, 单位: 分钟.
     */
    public static int getTimeZoneUtcOffset() {
        return getTimeZoneUtcOffset(TimeZone.getDefault());
    }

    /**
     * get current timezoneid`s utcoffset
     *
     * @param timeZoneId timezone id, like "CST", "GMT-08:00" and more
     * @return utc offset, 单位: 分钟.
     */
    public static int getTimeZoneUtcOffset(String timeZoneId) {

        return getTimeZoneUtcOffset(TimeZone.getTimeZone(timeZoneId));
    }

    /**
     * UTC OFFSET
     *
     * @param timeZone 标准时间
     * @return utc offset, 单位: 分钟, 夏令时按加60分钟计; timeZone为null时返回-1
     */
    public static int getTimeZoneUtcOffset(TimeZone timeZone) {

        if (timeZone != null) {
            // The raw offset excludes daylight saving. Integer division truncates milliseconds to
            // minutes, e.g. 28800000 becomes 480.
            int timezoneRawOffset = timeZone.getRawOffset() / (60 * 1000);
            // Daylight saving adds a flat 60 minutes at the current instant, e.g. a -300 zone in
            // DST returns -240.
            return timeZone.inDaylightTime(new Date()) ? timezoneRawOffset + 60 : timezoneRawOffset;
        }
        // -1 is also a valid offset value, so a caller cannot tell it apart from a real offset of
        // -1 minute.
        return -1;
    }

}
