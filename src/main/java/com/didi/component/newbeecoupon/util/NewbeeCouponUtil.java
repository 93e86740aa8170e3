package com.didi.component.newbeecoupon.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Text helpers of the new-user coupon card.
 */
public final class NewbeeCouponUtil {

    private NewbeeCouponUtil() {
    }

    /**
     * The discount text with its digits (the amount, "50" in "50% off") bold and larger; other
     * text stays as it is. Empty text stays empty.
     */
    public static CharSequence getBoldStyleText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int i = 0;
        while (i < text.length()) {
            if (!Character.isDigit(text.charAt(i))) {
                i++;
                continue;
            }
            int start = i;
            while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                i++;
            }
            span.setSpan(new StyleSpan(Typeface.BOLD), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(1.5f), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
