/*
 * Parses a JSON rich-text description with Gson and turns it into an android SpannableString. The
 * raw string comes from the text key, and a list of RichTextItem ranges comes from info.
 * getDisplayText applies the color, bold, strikethrough, size, link, italic and script spans of
 * each valid item over its range. An item with a bad range is skipped, so one bad item does not
 * break the whole text.
 */
package com.didiglobal.oasis.travel.core.model.richtext;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RichTextInfo implements Serializable {
    @SerializedName("text")
    private String text;

    @SerializedName("info")
    private List<RichTextItem> info = new ArrayList<>();

    /**
     * If parsing throws, for example on malformed JSON, this prints the stack trace and returns
     * null. Gson also returns null for null or empty input, so callers must check the result.
     */
    public static RichTextInfo parseJson(String jsonString) {
        RichTextInfo richTextInfo = null;
        try {
            richTextInfo = new Gson().fromJson(jsonString, RichTextInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return richTextInfo;
    }

    public String getRawText() {
        return text;
    }

    public SpannableString getDisplayText(Context context) {
        // Null text gives an empty SpannableString, so the caller never receives null.
        SpannableString spanString = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || info == null || info.size() == 0) {
            return spanString;
        }
        int flag = Spanned.SPAN_INCLUSIVE_INCLUSIVE;

        for (RichTextItem item : info) {
            // Example: with text "hello" (length 5), start 3 with length 2 passes because 3+2
            // equals 5. Length 3 would end at 6, so that item is skipped.
            if (item == null ||
                    item.start < 0 ||
                    item.length <= 0 ||
                    item.start + item.length > text.length()) {
                continue;
            }

            int start = item.start;
            // End is exclusive, as setSpan expects.
            int end = item.start + item.length;

            // Each getter returns null when its attribute is unset, and setSpan skips nulls, so
            // only the styles that are present get applied.
            setSpan(spanString, item.getColorSpan(), start, end, flag);
            setSpan(spanString, item.getBoldSpan(), start, end, flag);
            setSpan(spanString, item.getThroughSpan(), start, end, flag);
            setSpan(spanString, item.getFontSizeSpan(context), start, end, flag);
            setSpan(spanString, item.getLinkSpan(context), start, end, flag);
            setSpan(spanString, item.getItalicSpan(), start, end, flag);
            setSpan(spanString, item.getScriptSpan(), start, end, flag);
        }

        return spanString;
    }

    /**
     * Checks again for null spans and out-of-range bounds, so a bad span is dropped instead of
     * making SpannableString.setSpan throw.
     */
    private void setSpan(SpannableString spanString, Object span, int start, int end, int flag) {
        if (spanString == null || span == null) {
            return;
        }
        if (start < 0 || end > spanString.length()) {
            return;
        }
        spanString.setSpan(span, start, end, flag);
    }
}
