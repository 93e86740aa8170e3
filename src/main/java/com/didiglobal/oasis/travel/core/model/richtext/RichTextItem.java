/*
 * Describes one styled range of a rich text. start and length pick the characters, and the other
 * fields choose the styles. Each getter builds a single android span, or returns null when its
 * field is unset or invalid, and RichTextInfo applies the non-null ones. A link click goes to the
 * listener set through setClickListener; if there is none, DRouter routes the link.
 */
package com.didiglobal.oasis.travel.core.model.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.drouter.api.DRouter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RichTextItem implements Serializable {

    /**
     * Gson maps these fields to JSON keys of the same name, except fontSize, which is read from
     * font_size.
     */
    public int start;
    public int length;
    public String color;
    public int bold;
    public int through;

    @SerializedName("font_size")
    public int fontSize;

    public String link;

    private RichTextClickListener mClickListener;

    public int italic;//是否斜体  0否，1是
    public int script;//角标 0没有，1为上标，2为下标


    public void setClickListener(RichTextClickListener listener) {
        mClickListener = listener;
    }

    public ForegroundColorSpan getColorSpan() {
        // Color.parseColor throws on formats it does not recognize; that case, like an empty
        // string, gives no color span.
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            int parsedColor = Color.parseColor(color);
            return new ForegroundColorSpan(parsedColor);
        } catch (Exception e) {
            return null;
        }
    }

    public StyleSpan getBoldSpan() {
        // Only the value 1 turns on bold; 0 or any other number leaves the text unstyled.
        if (bold != 1) {
            return null;
        }
        return new StyleSpan(Typeface.BOLD);
    }

    public StrikethroughSpan getThroughSpan() {
        if (through != 1) {
            return null;
        }
        return new StrikethroughSpan();
    }

    public AbsoluteSizeSpan getFontSizeSpan(Context context) {
        // Zero, which is the default when font_size is missing, and negative sizes add no size
        // span.
        if (fontSize <= 0) {
            return null;
        }
        return new AbsoluteSizeSpan(getTextSize(fontSize, context));
    }

    public ClickableSpan getLinkSpan(final Context context) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Records the click for tracking before it is dispatched.
                AutoTrackHelper.trackViewOnClick(view);

                // A listener set on this item takes precedence over the default DRouter routing.
                if (mClickListener != null) {
                    mClickListener.onClick(view, link);
                } else {
                    DRouter.build(link).start(context);
                }
            }
        };
    }

    public StyleSpan getItalicSpan() {
        if (italic != 1) {
            return null;
        }
        return new StyleSpan(Typeface.ITALIC);
    }

    public MetricAffectingSpan getScriptSpan() {
        if (script == 1) {
            return new SuperscriptSpan();
        }
        if (script == 2) {
            return new SubscriptSpan();
        }
        return null;
    }

    /**
     * Halves the raw size with integer division, scales it by screen density and rounds to pixels,
     * which AbsoluteSizeSpan(int) expects. Example: rawSize 30 at density 2.0 gives 15, then 30.0,
     * then 30. Odd sizes lose the half, so rawSize 29 also starts from 14.
     */
    private int getTextSize(int rawSize, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (rawSize / 2 * density + 0.5);
    }
}
