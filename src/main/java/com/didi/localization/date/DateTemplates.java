/*
 * Maps a language tag to a date/time pattern string. Each nested class is one display style and
 * implements IDateTemplate with an exact string switch. Callers pick a class, pass a tag such as
 * "zh-CN" to provideFormat, and get back a pattern. zh-CN and ja-JP use the 24-hour HH, and the
 * pt-BR/es-* group puts day before month. Any unlisted tag takes the default branch, which in
 * every class equals the en-US result. No state is kept, so instances are interchangeable and call
 * order does not matter.
 */
package com.didi.localization.date;

public class DateTemplates {
    /**
     * Time of day only: "HH:mm" (24-hour) for zh-CN and ja-JP, and "hh:mm a" (12-hour with a
     * day-period marker) for every other tag. So 14:05 reads "14:05" for those two tags and
     * "02:05" plus the marker elsewhere.
     */
    public static class DateTemplate1 implements IDateTemplate {
        public String provideFormat(String language) {
            // Matching is exact and case-sensitive, so "zh-cn", "en" or "es-AR" miss every case
            // and fall to the default. A null language makes the String switch throw
            // NullPointerException; the same holds in each class below.
            switch (language) {
                case "zh-CN":
                    return "HH:mm";
                case "en-US":
                    return "hh:mm a";
                case "pt-BR":
                // The stacked cases fall through to one shared return, so adding another Spanish
                // tag here gives it the group's pattern.
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "hh:mm a";
                case "ja-JP":
                    return "HH:mm";
                default:
                    return "hh:mm a";
            }
        }
    }

    /**
     * Identical to DateTemplate1 except that the pt-BR/es-* group gets the 24-hour "HH:mm" instead
     * of the 12-hour form.
     */
    @Deprecated
    public static class DateTemplate2 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "HH:mm";
                case "en-US":
                    return "hh:mm a";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "HH:mm";
                case "ja-JP":
                    return "HH:mm";
                default:
                    return "hh:mm a";
            }
        }
    }

    /**
     * Month and day with no year. For month 3, day 5, zh-CN and en-US give "03-05", while the
     * pt-BR/es-* group swaps the order to "05-03".
     */
    public static class DateTemplate3 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "MM-dd";
                case "en-US":
                    return "MM-dd";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "dd-MM";
                case "ja-JP":
                    // For ja-JP, the literal characters 月 and 日 follow the month and day, so month
                    // 3, day 5 gives "03月05日".
                    return "MM月dd日";
                default:
                    return "MM-dd";
            }
        }
    }

    /**
     * Same field order as DateTemplate3 but dot-separated ("03.05", or "05.03" for the Latin
     * group). zh-CN switches to the literal-character form.
     */
    public static class DateTemplate4 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "MM月dd日";
                case "en-US":
                    return "MM.dd";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "dd.MM";
                case "ja-JP":
                    return "MM月dd日";
                default:
                    return "MM.dd";
            }
        }
    }

    /**
     * Month-day plus time. The pt-BR/es-* group swaps day and month but keeps the 12-hour clock,
     * so month 3, day 5 at 14:05 gives "05-03 02:05" plus the marker.
     */
    public static class DateTemplate5 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "MM-dd HH:mm";
                case "en-US":
                    return "MM-dd hh:mm a";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "dd-MM hh:mm a";
                case "ja-JP":
                    return "MM月dd日 HH:mm";
                default:
                    return "MM-dd hh:mm a";
            }
        }
    }

    /**
     * Full date and time. The en-US and default patterns use three M letters, while the pt-BR/es-*
     * group uses five. Both join the date and the time with commas and no spaces.
     */
    @Deprecated
    public static class DateTemplate6 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "yyyy年MM月dd日 HH:mm";
                case "en-US":
                    return "MMM dd,yyyy,hh:mm a";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "MMMMM dd,yyyy,hh:mm a";
                case "ja-JP":
                    return "yyyy/MM/dd HH:mm";
                default:
                    return "MMM dd,yyyy,hh:mm a";
            }
        }
    }

    /**
     * Full numeric date with year and time. zh-CN is year-first with dashes, ja-JP is year-first
     * with slashes, en-US is month-day-year, and the Latin group is day-month-year.
     */
    public static class DateTemplate7 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "yyyy-MM-dd HH:mm";
                case "en-US":
                    return "MM-dd-yyyy hh:mm a";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "dd-MM-yyyy hh:mm a";
                case "ja-JP":
                    return "yyyy/MM/dd HH:mm";
                default:
                    return "MM-dd-yyyy hh:mm a";
            }
        }
    }

    /**
     * Date only. For en-US and the Latin group, the year follows a space rather than a dash
     * ("03-05 yyyy"), which is what sets this apart from DateTemplate10.
     */
    public static class DateTemplate8 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "yyyy年MM月dd日";
                case "en-US":
                    return "MM-dd yyyy";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "dd-MM yyyy";
                case "ja-JP":
                    return "yyyy/MM/dd";
                default:
                    return "MM-dd yyyy";
            }
        }
    }

    /**
     * Matches DateTemplate7 in every branch except zh-CN, which uses the 年/月/日 literal form
     * instead of dashes.
     */
    public static class DateTemplate9 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "yyyy年MM月dd日 HH:mm";
                case "en-US":
                    return "MM-dd-yyyy hh:mm a";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "dd-MM-yyyy hh:mm a";
                case "ja-JP":
                    return "yyyy/MM/dd HH:mm";
                default:
                    return "MM-dd-yyyy hh:mm a";
            }
        }
    }

    /**
     * Date-only counterpart of DateTemplate7/9, with dashes throughout for en-US and the Latin
     * group ("03-05-yyyy" versus "05-03-yyyy").
     */
    public static class DateTemplate10 implements IDateTemplate {
        public String provideFormat(String language) {
            switch (language) {
                case "zh-CN":
                    return "yyyy年MM月dd日";
                case "en-US":
                    return "MM-dd-yyyy";
                case "pt-BR":
                case "es-MX":
                case "es-419":
                case "es-CO":
                    return "dd-MM-yyyy";
                case "ja-JP":
                    return "yyyy/MM/dd";
                default:
                    return "MM-dd-yyyy";
            }
        }
    }
}
