/*
 * Turns a template string containing brace pairs into a RichText, stripping the braces and handing
 * the first braced text to first(tag).
 */
package com.didiglobal.oasis.common.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils {
    private static final String REGEX = "\\{([^}]*)\\}";
    private static final Pattern PATTERN = Pattern.compile(REGEX);

    public static RichText format(Context context, String pattern) {
        Matcher matcher = PATTERN.matcher(pattern);
        String tag = "";
        if (matcher.find()) {
            // Only the first match becomes the tag, trimmed, but every brace pair is stripped in
            // the text without trimming. For example, "Pay { fee } now" gives the text "Pay  fee
            // now" and the tag "fee". With no braces the tag stays the empty string.
            tag = matcher.group(1).trim();
        }
        return RichText.with(context, pattern.replaceAll(REGEX, "$1"))
                .first(tag);
    }

}
