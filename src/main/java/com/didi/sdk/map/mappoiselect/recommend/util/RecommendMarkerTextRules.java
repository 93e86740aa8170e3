package com.didi.sdk.map.mappoiselect.recommend.util;

import android.text.TextUtils;

/**
 * How a recommended pick-up point's name is cut for its label: at most two lines of
 * MAX_LINE_CHARS characters, the rest replaced by an ellipsis.
 */
public class RecommendMarkerTextRules {

    public static final int MAX_LINE_CHARS = 8;
    private static final String ELLIPSIS = "...";

    /**
     * null for an empty name; one element for a name that fits one line; else the two-line text
     * and "y" (the label keeps its own width).
     */
    public static String[] breakLine(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String text = name.trim();
        if (text.length() <= MAX_LINE_CHARS) {
            return new String[]{text};
        }
        return new String[]{twoLines(text), "y"};
    }

    /**
     * The name cut to at most two lines; line[0] gets the number of lines.
     */
    public static String rule(String name, int[] line) {
        String text = name == null ? "" : name.trim();
        int lines = text.isEmpty() ? 0 : (text.length() <= MAX_LINE_CHARS ? 1 : 2);
        if (line != null && line.length > 0) {
            line[0] = lines;
        }
        return lines <= 1 ? text : twoLines(text);
    }

    private static String twoLines(String text) {
        String first = text.substring(0, MAX_LINE_CHARS);
        String rest = text.substring(MAX_LINE_CHARS);
        if (rest.length() > MAX_LINE_CHARS) {
            rest = rest.substring(0, MAX_LINE_CHARS - 1) + ELLIPSIS;
        }
        return first + "\n" + rest;
    }
}
