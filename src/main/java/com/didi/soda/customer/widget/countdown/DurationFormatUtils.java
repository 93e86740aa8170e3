package com.didi.soda.customer.widget.countdown;

/**
 * Formats a duration with the letters d (days), H (hours), m (minutes), s (seconds) and
 * S (milliseconds); a run of one letter is the field's least width, so "HH:mm:ss" of 3,725,000 ms
 * is "01:02:05". A field whose bigger unit is not in the format takes it in: without d, 26 hours
 * show as 26.
 */
public final class DurationFormatUtils {

    private DurationFormatUtils() {
    }

    public static String formatDuration(long durationMillis, String format) {
        long rest = Math.max(0, durationMillis);
        long days = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        if (format.indexOf('d') >= 0) {
            days = rest / 86_400_000L;
            rest -= days * 86_400_000L;
        }
        if (format.indexOf('H') >= 0) {
            hours = rest / 3_600_000L;
            rest -= hours * 3_600_000L;
        }
        if (format.indexOf('m') >= 0) {
            minutes = rest / 60_000L;
            rest -= minutes * 60_000L;
        }
        if (format.indexOf('s') >= 0) {
            seconds = rest / 1000L;
            rest -= seconds * 1000L;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i);
            int j = i;
            while (j < format.length() && format.charAt(j) == c) {
                j++;
            }
            long value;
            switch (c) {
                case 'd': value = days; break;
                case 'H': value = hours; break;
                case 'm': value = minutes; break;
                case 's': value = seconds; break;
                case 'S': value = rest; break;
                default:
                    out.append(format, i, j);
                    i = j;
                    continue;
            }
            String digits = Long.toString(value);
            for (int pad = digits.length(); pad < j - i; pad++) {
                out.append('0');
            }
            out.append(digits);
            i = j;
        }
        return out.toString();
    }
}
