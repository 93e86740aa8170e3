/*
 * Styles server rich text inside any text given to the view: setText hands every text through
 * parse before the platform sets it, so text set from code or from layout attributes is treated
 * alike. parse splits on the mark, keeps even-indexed parts as plain text and reads odd-indexed
 * parts as JSON styling objects, building one spannable result.
 */
package com.didi.soda.customer.widget.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text view for the server's rich text: a part between two "&em#" marks is a JSON object with
 * its "text" and optionally "color", "size" (dp) and "weight" (1 or more is bold); the rest is
 * plain text.
 */
public class RichTextView extends AppCompatTextView {
    /**
     * Delimiter that opens and closes a styled part; it never appears in the shown result.
     */
    private static final String MARK = "&em#";

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(parse(text), type);
    }

    private static CharSequence parse(CharSequence text) {
        // Text without any mark is returned as the same object, so plain text costs no copy.
        if (text == null || text.toString().indexOf(MARK) < 0) {
            return text;
        }
        // The limit of -1 keeps empty trailing parts, so the part indices stay aligned. For
        // example, "a&em#{\"text\":\"b\"}&em#" gives "a", the JSON object and "", which puts the
        // object at index 1 as a styled part.
        String[] parts = text.toString().split(MARK, -1);
        SpannableStringBuilder out = new SpannableStringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0) {
                out.append(parts[i]);
                continue;
            }
            int start = out.length();
            boolean parsed = false;
            try {
                JSONObject rich = new JSONObject(parts[i]);
                // After this flag is set, the part's text is already appended. A later failure,
                // such as an unknown colour name from Color.parseColor or a non-number size, only
                // drops the spans not yet set; the text stays and the raw JSON is not added.
                parsed = true;
                out.append(rich.optString("text"));
                int end = out.length();
                if (rich.has("color")) {
                    out.setSpan(new ForegroundColorSpan(Color.parseColor(rich.getString("color"))), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (rich.has("size")) {
                    // The true flag reads the size as dp, not pixels.
                    out.setSpan(new AbsoluteSizeSpan(rich.getInt("size"), true), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A missing weight reads as 0, so the part stays regular.
                if (rich.optInt("weight") >= 1) {
                    out.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (JSONException | IllegalArgumentException e) {
                if (!parsed) {
                    out.append(parts[i]);
                }
            }
        }
        return out;
    }
}
