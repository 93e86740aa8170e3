package com.didi.map.global.flow.component.departure.bubble;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Server-given text with coloured or resized parts ("info" ranges over "text"); bound to a
 * TextView as styled text.
 */
public class GlobalRichInfo implements Serializable {

    /** One styled part: characters [start, end) of the text. */
    public static class RichItem implements Serializable {
        @SerializedName("start")
        public int start;
        @SerializedName("end")
        public int end;
        @SerializedName("font_color")
        public String fontColor;
        @SerializedName("font_size")
        public int fontSize;
    }

    @SerializedName("text")
    private String content;

    @SerializedName("info")
    private List<RichItem> info;

    public String getContent() {
        return content;
    }

    public void setInfo(String content) {
        this.content = content;
    }

    public List<RichItem> getInfoList() {
        return info;
    }

    /** The colour of the i-th styled part, null when there is none. */
    public String getRichTextColor(int index) {
        return info != null && index >= 0 && index < info.size() ? info.get(index).fontColor : null;
    }

    /** The size of the i-th styled part, 0 when there is none. */
    public int getRichTextSize(int index) {
        return info != null && index >= 0 && index < info.size() ? info.get(index).fontSize : 0;
    }

    /** Shows the text with its styled parts; parts outside the text are skipped. */
    public void bindTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
            return;
        }
        SpannableString text = new SpannableString(content);
        if (info != null) {
            for (RichItem item : info) {
                if (item == null || item.start < 0 || item.end > content.length() || item.start >= item.end) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.fontColor)) {
                    try {
                        text.setSpan(new ForegroundColorSpan(Color.parseColor(item.fontColor)), item.start, item.end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException ignored) {
                        // An unreadable colour leaves the part unstyled.
                    }
                }
                if (item.fontSize > 0) {
                    text.setSpan(new AbsoluteSizeSpan(item.fontSize, true), item.start, item.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(text);
    }
}
